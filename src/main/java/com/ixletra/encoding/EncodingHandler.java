/*
 * Turns text into black-and-white Bitmaps. encodeBar draws a one-dimensional barcode and
 * createQRCode draws a QR code cropped to its dark area, both from ZXing BitMatrix grids built
 * with a UTF-8 hint. Each set bit becomes an opaque black pixel and each clear bit a white one.
 * Any exception is printed and yields a null result.
 */
package com.ixletra.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public final class EncodingHandler {
	private static final int BLACK = 0xff000000;
	
	/**
	 * BitMatrix转换为Bitmap
	 */
	private static Bitmap bitMatrix2Bitmap(BitMatrix matrix){
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		// Pixels are stored row by row: (x, y) lands at x + y*w, so with w = 4 the bit at x = 1, y
		// = 2 fills index 9.
		int[] rawData = new int[w * h];
		
		for(int i = 0; i < w; i++){
			for(int j = 0; j < h; j++){
				int color = Color.WHITE;
				if(matrix.get(i, j)){
					color = BLACK;
				}
				
				rawData[i + (j * w)] = color;
			}
		}
		
		// RGB_565 has no alpha channel, which is enough because only black and white are written.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);//前面代表宽，后面代表高
		return bitmap;
	}
	
	/**
	 * 生成条形码
	 * @param content 内容
	 * @param desiredWidth 宽
	 * @param desiredHeight 高
	 */
	public static Bitmap encodeBar(String content, int desiredWidth, int desiredHeight,boolean needChange) {
		try {
			// A null content is encoded as an empty string instead of failing.
			if (null == content) {
				content = "";
			}
			
			Map<EncodeHintType, String> hint = new HashMap<EncodeHintType, String>();
			hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix;
			// CODE_39 is used only when needChange is true and the text has more than seven
			// characters; with needChange an eight-character text switches format, while a
			// seven-character one still takes the CODE_128 path.
			if(content.length() > 7 && needChange){
				//条形码格式转换为CODE_39  字符集支持A~Z 0-9 - *$+./等等
				bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_39, desiredWidth, desiredHeight,hint);
			}else{
				//条形码格式 CODE_128  字符集支持A~Z a~z 0-9 * 
				CodeBar128Util code128Util = new CodeBar128Util();
				bitMatrix = code128Util.encode(content,BarcodeFormat.CODE_128,desiredWidth,desiredHeight, hint);
			}

			return bitMatrix2Bitmap(bitMatrix);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 生成二维码
	 */
	public static Bitmap createQRCode(String content, int widthAndHeight) {
		try {
			Map<EncodeHintType, String> hint = new HashMap<EncodeHintType, String>();
			hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// The ZXing writer surrounds the symbol with a white margin; deleteWhite crops it, so
			// the bitmap can come out smaller than widthAndHeight.
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,hint);
			BitMatrix bitMatrix = deleteWhite(matrix);
			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y))
						pixels[y * width + x] = BLACK;
					else
						pixels[y * width + x] = Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除四周白边
	 */
	private static BitMatrix deleteWhite(BitMatrix matrix) {
		// rect holds the left, top, width and height of the area containing set bits; cells are
		// copied from that offset into a new matrix that starts at 0,0.
		int[] rect = matrix.getEnclosingRectangle();
		int resWidth = rect[2] + 1;
		int resHeight = rect[3] + 1;
		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
		resMatrix.clear();
		for (int i = 0; i < resWidth; i++) {
			for (int j = 0; j < resHeight; j++) {
				if (matrix.get(i + rect[0], j + rect[1]))
					resMatrix.set(i, j);
			}
		}
		
		return resMatrix;
	}
}
