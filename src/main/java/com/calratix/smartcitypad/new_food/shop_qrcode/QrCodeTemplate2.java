/*
 * Renders the second alternate QR card into a full-size bitmap offscreen. A background image, the
 * table name 420 px from the top and the QR code on a white frame 580 px down are stacked in a 788
 * by 1656 frame. Like template one, it has no shop name and no corner rounding, so the drawn
 * bitmap is returned directly.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;

public class QrCodeTemplate2 extends QrCodeTemplateBase {
    public QrCodeTemplate2(Context context, TableInfoEntity entity) {
        super(context, entity);
    }

    @Override
    Point getContainerSize() {
        return new Point(788, 1656);
    }

    private View createView() {
        ViewGroup container = createContainerView();

        container.addView(
                createBackgroundView()
        );

        container.addView(
                createTableNameView(420, 65, Color.parseColor("#344453"))
        );

        container.addView(
                createQrCodeView(580, Color.WHITE)
        );
        return container;
    }

    @Override
    Bitmap view2Bitmap() {
        Point size = getContainerSize();
        int WidthSpec = View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST);
        int HeightSpec = View.MeasureSpec.makeMeasureSpec(size.y, View.MeasureSpec.AT_MOST);
        View view = createView();
        // AT_MOST lets the frame measure to its fixed 788 by 1656 params, and the measured size
        // becomes the bitmap size.
        view.measure(WidthSpec, HeightSpec);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    @Override
    protected Point getQrCodeSize() {
        // A 260 px QR code, so its white frame is 260 px plus 6 dp.
        return new Point(260, 260);
    }

    @Override
    protected int getTemplateBackgroundId() {
        return R.drawable.shop_qrcode_template_2;
    }
}
