/*
 * Renders the default table QR card offscreen into a bitmap. A background image, the shop name,
 * the QR code and the table name are stacked in a 480 by 656 frame, which is then measured, laid
 * out, drawn onto a canvas and given rounded corners. Sizes and margins come from the base class
 * helpers, and the numbers used here are raw pixels.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.calratix.common.utils.BitmapUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;

public class NormalQrCodeTemplate extends QrCodeTemplateBase {

    public NormalQrCodeTemplate(Context context, TableInfoEntity entity) {
        super(context, entity);
    }

    @Override
    Point getContainerSize() {
        // Raw pixel size, used both as the frame's layout params and as the AT_MOST bound in
        // view2Bitmap.
        return new Point(480, 656);
    }

    /**
     * Children are added in paint order, so each later view draws over the background.
     */
    private View createView() {
        ViewGroup container = createContainerView();
        container.addView(
                createBackgroundView()
        );

        container.addView(
                createShopNameView()
        );

        // The QR frame sits 180 px from the top with no fill color. It is 160 px plus 6 dp of
        // padding wide.
        container.addView(
                createQrCodeView(180, Color.TRANSPARENT)
        );

        container.addView(
                createTableNameView(410, 40, Color.WHITE)
        );
        return container;
    }

    @Override
    Bitmap view2Bitmap() {
        Point size = getContainerSize();
        int WidthSpec = View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST);
        int HeightSpec = View.MeasureSpec.makeMeasureSpec(size.y, View.MeasureSpec.AT_MOST);
        View view = createView();
        // Measuring and laying out by hand is needed because this view is never attached to a
        // window; without these calls its size stays zero.
        view.measure(WidthSpec, HeightSpec);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        // Rounds the corners with an 8 dp radius into a new bitmap. The square-cornered original
        // is recycled because only the copy is returned.
        Bitmap newBitmap = BitmapUtils.getRoundedCornerBitmap(bitmap, DensityUtils.dp2px(mContext, 8));
        bitmap.recycle();
        return newBitmap;
    }

    @Override
    protected Point getQrCodeSize() {
        // The x value is both the QR image size and the size the encoder is asked for in qrCode().
        return new Point(160, 160);
    }

    @Override
    protected int getTemplateBackgroundId() {
        return R.drawable.shop_qrcode_normal;
    }
}
