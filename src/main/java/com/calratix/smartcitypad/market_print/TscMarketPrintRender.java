/*
 * Turns a label layout of MarketEscposEntity elements into Android views for printing or preview.
 * buildPrintView fills each element from a goods record by looking up its placeholder in a keyword
 * map. It renders barcodes to positioned bitmaps added to the caller's list and lays out text
 * elements through DesignUtils. buildPreviewView draws the same layout with sample titles and
 * placeholder barcodes. Both rely on buildTextView and buildBarCodeView, which size text at 1.5
 * pixels per fontSize unit.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletra.encoding.EncodingHandler;
import com.dravevex.label_design.DesignUtils;
import com.dravevex.label_design.LayoutDesignViewInfo;
import com.calratix.common.utils.BitmapUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.TscBitmapWrap;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.EscMarketStyleEntity;
import com.calratix.smartcitypad.market_print.module.EscposRenderType;
import com.calratix.smartcitypad.market_print.module.MarketEscposEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TscMarketPrintRender {


    /**
     * Barcodes are not placed in the returned view. Each one becomes a bitmap with its own x and y
     * appended to barcodes, and only text elements go into the layout passed to DesignUtils.
     */
    public static View buildPrintView(Context context, List<TscBitmapWrap> barcodes, EscMarketStyleEntity styleEntity, MarketGoodsStoreEntity entity) {
        final Map<String, String> valueMap = storeEntity2Map(entity);
        final int width = styleEntity.width;
        final int height = styleEntity.height;
        final List<LayoutDesignViewInfo> views = new ArrayList<>();
        // One Paint is shared across elements only to measure rotated text, and its text size is
        // reset before each measurement.
        final Paint paint = new Paint();

        for (MarketEscposEntity escEntity : styleEntity.labelerStyle) {
            // A placeholder that is missing from the map gives null, which still reaches wrapText
            // for text elements and makes barcode elements skip below.
            final String value = valueMap.get(escEntity.placeholder);
            final String originValue = wrapText(escEntity, value);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = escEntity.l;
            layoutParams.topMargin = escEntity.t;

            if(EscposRenderType.isBarCode(escEntity.type)){
                // Empty or missing barcode data leaves the element out of the print entirely.
                if(TextUtils.isEmpty(value)) continue;
                final View iview = buildBarCodeView(context, escEntity, value);
                final int imgWidth = DensityUtils.dot2px(escEntity.imgWidth);
                final int imgHeight = DensityUtils.dot2px(escEntity.imgHeight);

                final Bitmap bitmap = ViewUtils.view2Bitmap(iview, imgWidth, imgHeight);
                final TscBitmapWrap pos = new TscBitmapWrap();
                pos.x = escEntity.l;
                pos.y = escEntity.t;

                // For 90 and 270 the bitmap turns a quarter, so its corner moves by half the
                // difference of its sides. A 200 by 80 image gives rotateY 60, placing it at x = l
                // + 60 and y = t - 60, where the box at (l, t) would lie after turning about its
                // centre. For 180 only the bitmap is rotated, because the box keeps its shape.
                if(escEntity.rotation != 0){
                    if(escEntity.rotation == 90 || escEntity.rotation == 270){
                        final int rotateY = (imgWidth - imgHeight)/2;
                        pos.y = escEntity.t - rotateY;
                        pos.x =  escEntity.l + rotateY;
                    }
                    pos.bitmap = BitmapUtils.rotateBitmap(bitmap, escEntity.getFlipRotation());
                }else{
                    pos.bitmap = bitmap;
                }

                barcodes.add(pos);
            }else{
                final TextView textView = buildTextView(context, escEntity);
                // Replaces the default text that buildTextView set with the filled value.
                textView.setText(originValue);

                // Rotated text is shifted the same way, using the measured text width against
                // viewWidth. viewWidth 120 and a text width of 80 give 20, so the margins become t
                // - 20 and l + 20.
                if(escEntity.rotation == 90 || escEntity.rotation == 270){
                    paint.setTextSize(textView.getTextSize());
                    final float textWidth = paint.measureText(originValue);
                    final int rotateY =  (int) (( escEntity.viewWidth - textWidth)/ 2f);
                    layoutParams.topMargin = escEntity.t - rotateY;
                    layoutParams.leftMargin = escEntity.l + rotateY;
                }
                views.add(new LayoutDesignViewInfo(textView, layoutParams, escEntity.getFlipRotation(), escEntity.viewWidth, escEntity.viewHeight, escEntity.l, escEntity.t));
            }
        }

        return DesignUtils.Companion.buildDesignView(context, width, height, views);
    }

    /**
     * Draws every element, barcodes included, into the layout. Barcodes have no data here, so they
     * show the placeholder icon scaled into an ImageView of the image size. labelType 3 takes the
     * shop scale title instead of the print title.
     */
    public static View buildPreviewView(Context context, EscMarketStyleEntity styleEntity, int labelType) {
        final int width = styleEntity.width;
        final int height = styleEntity.height;
        final List<LayoutDesignViewInfo> views = new ArrayList<>();

        for (MarketEscposEntity escEntity : styleEntity.labelerStyle) {
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = escEntity.l;
            layoutParams.topMargin = escEntity.t;

            if(EscposRenderType.isBarCode(escEntity.type)){
                final View barcodeView = buildBarCodeView(context, escEntity);
                final int imgWidth = DensityUtils.dot2px(escEntity.imgWidth);
                final int imgHeight = DensityUtils.dot2px(escEntity.imgHeight);
                final Bitmap bitmap = ViewUtils.view2Bitmap(barcodeView, imgWidth, imgHeight);
                final ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, imgHeight));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);

                views.add(new LayoutDesignViewInfo(imageView, layoutParams, escEntity.getFlipRotation(), imgWidth, imgHeight, escEntity.l, escEntity.t));
            }else{
                final TextView textView = buildTextView(context, escEntity);
                if(labelType == 3){
                    textView.setText(escEntity.getShopScalePrintTitle());
                }else{
                    textView.setText(escEntity.getPrintTitle());
                }

                views.add(new LayoutDesignViewInfo(textView, layoutParams, escEntity.getFlipRotation(), escEntity.viewWidth, escEntity.viewHeight, escEntity.l, escEntity.t));
            }
        }

        return DesignUtils.Companion.buildDesignView(context, width, height, views);
    }

    /**
     * 关键字映射
     */
    private static Map<String, String> storeEntity2Map(MarketGoodsStoreEntity entity){
        // Keys are the ${...} placeholders stored in each element. units is passed with "--" as
        // the default to SafeObject.getString, ${unit_500} is a fixed literal, and the _500 price
        // keys reuse the same stock prices as their plain counterparts. The shop name comes from
        // Constant's shop info, not from the goods entity.
        final Map<String, String> dataMap = new HashMap<>();

        dataMap.put("${goodsName}", entity.goodsName);
        dataMap.put("${barCode}", entity.barCode);
        dataMap.put("${unit}", SafeObject.getString(entity.units, "--"));
        dataMap.put("${unit_500}", "单价_500");
        dataMap.put("${stock}", entity.stockName);
        dataMap.put("${retailPrice}", MathHelper.formatPrice(entity.stockPrice));
        dataMap.put("${platformPrice}", MathHelper.formatPrice(entity.stockMemberPrice));
        dataMap.put("${retail_price_500}", MathHelper.formatPrice(entity.stockPrice));
        dataMap.put("${platform_price_500}", MathHelper.formatPrice(entity.stockMemberPrice));
        dataMap.put("${shopName}", Constant.getShopInfo().getShopName());
        dataMap.put("${merchantName}", entity.merchantName);
        dataMap.put("${businessName}", entity.bdName);
        dataMap.put("${shopAlias}", entity.shopShortName);

        return dataMap;
    }


    private static String wrapText(MarketEscposEntity escEntity, String srcValue){
        // Formats the looked-up value, possibly null, through the element's own
        // getPrintTitle(String).
        return escEntity.getPrintTitle(srcValue);
    }

    /**
     * 构建文本样式view
     */
    private static TextView buildTextView(final Context context, MarketEscposEntity escEntity){
        final TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // When printTitle is set, the text is originName followed by any hint. Otherwise the hint
        // is used alone, with originName passed as the default to SafeObject.getString.
        final String originValue = escEntity.printTitle ? TextUtils.isEmpty(escEntity.hint) ? escEntity.originName : (escEntity.originName + SafeObject.getString(escEntity.hint)) : SafeObject.getString(escEntity.hint, escEntity.originName);
        // Font size becomes raw pixels at 1.5 per unit, so fontSize 20 gives 30px text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, escEntity.fontSize * 1.5f);
        int paintFlags = Paint.ANTI_ALIAS_FLAG;
        if(escEntity.bold == 1){
            paintFlags = paintFlags | Paint.FAKE_BOLD_TEXT_FLAG;
        }

        if(escEntity.strikethrough == 1){
            paintFlags = paintFlags | Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if(escEntity.underline == 1){
            paintFlags = paintFlags | Paint.UNDERLINE_TEXT_FLAG;
        }
        if(escEntity.italics == 1){
            textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        }

        // setFlags replaces every paint flag, so anti-aliasing is included in paintFlags rather
        // than kept from the default paint. Italics go through the typeface instead.
        textView.getPaint().setFlags(paintFlags);
        textView.setIncludeFontPadding(false);
        // One line keeps the whole string on a single row, matching the single-width measurement
        // buildPrintView uses for rotated text.
        textView.setSingleLine();
        textView.setTextColor(Color.BLACK);
        textView.setText(originValue);
        return  textView;
    }

    /**
     * 构建条形码样式view
     */
    public static View buildBarCodeView(final Context context, MarketEscposEntity escEntity) {
        // Without a value, the bar image uses the bundled barcode drawable and the caption uses
        // "xxxxxx".
        return buildBarCodeView(context, escEntity, null);
    }
    /**
     * 构建条形码样式view
     */
    public static View buildBarCodeView(final Context context, MarketEscposEntity escEntity, String srcValue) {
        final LinearLayout mainView = new LinearLayout(context);
        mainView.setClipChildren(false);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);
        mainView.setPadding(1, 1, 1, 1);

        mainView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // barCodeStyle chooses the parts: any value above 0 adds the bar image, and 0 or 2 adds
        // the caption. So 0 is caption only, 1 is image only, 2 is both, and 3 or more is image
        // only.
        if(escEntity.barCodeStyle > 0){
            final View barCodeImgView = new View(context);
            final int imgWidth = DensityUtils.dot2px(escEntity.imgWidth);
            final int imgHeight = DensityUtils.dot2px(escEntity.imgHeight);
            // The image is sized from imgWidth and imgHeight converted by dot2px, and weight 1
            // lets it take the vertical space the caption leaves.
            final LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
            barLayoutParams.weight = 1f;
            barCodeImgView.setLayoutParams(barLayoutParams);
            if(!TextUtils.isEmpty(srcValue)){
                // The last argument is true only for 90 and 270 rotations.
                final Bitmap barBitmap = EncodingHandler.encodeBar(SafeObject.getString(srcValue), imgWidth, imgHeight, escEntity.rotation == 90 || escEntity.rotation == 270);
                barCodeImgView.setBackground(new BitmapDrawable(context.getResources(), barBitmap));
            }else{
                barCodeImgView.setBackgroundResource(R.drawable.ic_barcode);
            }
            mainView.addView(barCodeImgView);
        }

        if(escEntity.barCodeStyle == 0 || escEntity.barCodeStyle == 2){
            final TextView barCodeTextView = new TextView(context);
            barCodeTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            barCodeTextView.setText(SafeObject.getString(srcValue, "xxxxxx"));
            barCodeTextView.setIncludeFontPadding(false);
            barCodeTextView.setTextColor(Color.BLACK);
            // The caption uses the same 1.5 pixels per unit size as text elements.
            barCodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, escEntity.fontSize * 1.5f);
            mainView.addView(barCodeTextView);
        }

        return mainView;
    }
}
