/*
 * Thin CODE_128 encoder that passes every argument unchanged to a new ZXing Code128Writer and
 * returns its BitMatrix. No writer is kept between calls.
 */
package com.ixletra.encoding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.Map;

/**
 * CODE_128条形码编码
 */
public class CodeBar128Util {

	/**
	 * 生成CODE_128条形码的BitMatrix，format 必须是 BarcodeFormat.CODE_128
	 */
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
							Map<EncodeHintType, ?> hints) throws WriterException {
		return new Code128Writer().encode(contents, format, width, height, hints);
	}
}
