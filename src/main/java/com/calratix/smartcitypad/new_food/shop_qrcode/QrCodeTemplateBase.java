/*
 * Builds the pieces of a printable table QR card as plain views, which a subclass stacks in a
 * FrameLayout and draws to a bitmap. Subclasses supply the frame size, background drawable and QR
 * size. Inside view2Bitmap they call createContainerView first and then add the background, text
 * and QR views in paint order. The QR content joins the table's facility id and the current shop
 * id, which is read from shared shop info on each call. Top margins passed in are raw pixels,
 * while padding and side margins are converted from dp.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletra.encoding.EncodingHandler;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.constant.Constant;

public abstract class QrCodeTemplateBase {

    protected Context mContext;
    protected TableInfoEntity entity;

    public QrCodeTemplateBase(Context context, TableInfoEntity entity) {
        mContext = context;
        this.entity = entity;
    }

    /**
     * Stretched with FIT_XY to fill the whole frame, so the drawable's aspect ratio is ignored.
     */
    protected ImageView createBackgroundView() {
        ImageView background = new ImageView(mContext);
        background.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        background.setImageResource(getTemplateBackgroundId());

        return background;
    }

    protected abstract int getTemplateBackgroundId();

    /**
     * Encodes at the x value of getQrCodeSize; y is never read, so sizes are treated as square.
     */
    protected Bitmap qrCode() {
        int shopId = Constant.getShopInfo().getId();
        return EncodingHandler.createQRCode(
                "https://share.qrcode-host.example/trader/catering/dist/#/addCust?f=" + entity.facilityId + "&s=" + shopId,
                getQrCodeSize().x
        );
    }

    /**
     * Default of 180 px, which each of the three shown subclasses overrides.
     */
    protected Point getQrCodeSize() {
        return new Point(180, 180);
    }

    protected FrameLayout createQrCodeView(int marginTop, int bgColor) {
        FrameLayout codeContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams params;
        // 6 dp of total padding, split evenly to each side by the inner margins.
        int padding = DensityUtils.dp2px(mContext, 6);
        int qrCodeSize = getQrCodeSize().x;
        // The frame is the QR size plus padding. For example, a 160 px QR with 6 dp padding (18 px
        // at 3x density) gives a 178 px frame.
        params = new FrameLayout.LayoutParams(
                qrCodeSize + padding,
                qrCodeSize + padding
        );
        params.topMargin = marginTop;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        codeContainer.setLayoutParams(params);
        // The background color shows as a border within the padding: white on templates 1 and 2,
        // transparent on the normal card.
        codeContainer.setBackgroundColor(bgColor);

        ImageView qrCode = new ImageView(mContext);
        params = new FrameLayout.LayoutParams(qrCodeSize, qrCodeSize);
        // padding / 2 is integer division, so an odd padding leaves one extra pixel on the right
        // and bottom.
        params.topMargin = params.leftMargin = params.rightMargin = params.bottomMargin = padding / 2;
        codeContainer.addView(qrCode, params);
        // The bitmap is encoded on the calling thread each time a view is built.
        qrCode.setImageBitmap(qrCode());

        return codeContainer;
    }

    /**
     * textSize is in sp, because TextView.setTextSize(float) uses scaled pixels; marginTop is in
     * raw pixels.
     */
    protected View createTableNameView(int marginTop, float textSize, int textColor) {
        TextView tableName = new TextView(mContext);
        tableName.setText(entity.facilityName);
        tableName.setTextColor(textColor);
        tableName.setTextSize(textSize);
        // Limiting the name to one line with an ending ellipsis stops long table names from
        // growing the view's height.
        tableName.setMaxLines(1);
        tableName.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.rightMargin = params.leftMargin = DensityUtils.dp2px(mContext, 5);
        params.topMargin = marginTop;
        tableName.setGravity(Gravity.CENTER_HORIZONTAL);
        tableName.setLayoutParams(params);
        return tableName;
    }

    protected TextView createShopNameView() {

        TextView shopName = new TextView(mContext);
        shopName.setText(Constant.getShopInfo().getShopName());
        shopName.setTextColor(Color.WHITE);
        shopName.setTextSize(12);
        shopName.setMaxLines(1);
        shopName.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.rightMargin = params.leftMargin = DensityUtils.dp2px(mContext, 5);
        // A fixed 130 px offset from the top, in raw pixels.
        params.topMargin = 130;
        shopName.setGravity(Gravity.CENTER_HORIZONTAL);
        shopName.setLayoutParams(params);
        return shopName;
    }

    protected ViewGroup createContainerView() {
        FrameLayout container = new FrameLayout(mContext);
        // The frame's layout params come from getContainerSize, the same size that view2Bitmap
        // measures against.
        Point size = getContainerSize();
        container.setLayoutParams(
                new ViewGroup.LayoutParams(
                        size.x,
                        size.y
                )
        );
        return container;
    }

    abstract Point getContainerSize();

    /**
     * Returns the rendered card. Each implementation measures, lays out and draws its detached
     * view itself.
     */
    abstract Bitmap view2Bitmap();
}
