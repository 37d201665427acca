/*
 * Static view helpers covering soft-keyboard detection and hiding, dimension lookup, drawables
 * with preset bounds, drawing a view into a white-backed bitmap, switching off RecyclerView item
 * animations and building weighted text cells. Resources and system services come through
 * AppProvider.getContent(), so they use that context rather than the caller's. checkSoftInput
 * builds on isSHowKeyboard and hideSoftInput, and getDimensionValue backs createDrawableWithBound.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.utils.AppProvider;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;

public class ViewUtils {

    /**
     * <p>
     * 检查键盘是否显示
     *
     * @param view 焦点view
     * @return 真:显示, false:没显示
     */
    public static boolean isSHowKeyboard(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager)
                AppProvider.getContent().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == mInputMethodManager) {
            return false;
        }

        // Detection works by trying to hide: hideSoftInputFromWindow returns true only when a
        // keyboard was actually showing and was hidden, so the true branch shows it again to
        // restore the screen. The result therefore says whether the keyboard was up.
        boolean res = mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (res) {
            mInputMethodManager.showSoftInput(view, 0);
            return true;
        }

        return false;
    }

    /**
     * 关闭软键盘
     *
     * @param view 焦点view
     */
    public static void hideSoftInput(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager)
                AppProvider.getContent().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == mInputMethodManager) {
            return;
        }

        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 检查键盘是否显示,显示即收起
     *
     * @param view 焦点view
     */
    public static void checkSoftInput(View view) {

        // The probe has just re-shown the keyboard, so it must be hidden a second time here.
        if (isSHowKeyboard(view)) {
            hideSoftInput(view);
        }
    }

    /**
     * 根据图片大小修改ratingbar的大小
     *
     * @param starId 星星图片资源
     */
    public static void setRatingBarSize(int starId, RatingBar ratingBar) {
        // The whole image is decoded only to read its height in pixels, after density scaling.
        Bitmap bitmap = BitmapFactory.decodeResource(AppProvider.getContent().getResources(), starId);
        if (bitmap == null) return;
        // The bar must already carry layout params, from inflation or from being added to a
        // parent, or the next line fails.
        ViewGroup.LayoutParams layoutParams = ratingBar.getLayoutParams();
        layoutParams.height = bitmap.getHeight();//根据图片大小设置ratingBar高度
        ratingBar.setLayoutParams(layoutParams);
    }

    public static int getDimensionValue(int key) {
        return getDimension(key);
    }

    public static int getDimension(int key) {
        // The value is truncated to whole pixels, so 10.7px becomes 10.
        return AppProvider.getContent().getResources().getDimensionPixelOffset(key);
    }

    /**
     * width and height are dimension resource ids, not pixels. They are resolved through
     * getDimensionValue. A drawable whose bounds stay empty draws nothing, which is why bounds are
     * set before it is returned.
     */
    public static Drawable createDrawableWithBound(int drawable, int width, int height) {
        Drawable d = ContextCompat.getDrawable(BaseApplication.getInstance(), drawable);
        if (null != d) {
            d.setBounds(0, 0, getDimensionValue(width), getDimensionValue(height));
        }
        return d;
    }

    /**
     * 将view转化bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap view2Bitmap(View view) {
        // UNSPECIFIED for both axes lets the view take its natural content size. The bitmap is
        // then created at that measured size, and a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // RGB_565 has no alpha and uses 2 bytes per pixel, so transparent areas would be
        // undefined; the white fill that follows sets their colour.
        Bitmap mBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        mCanvas.drawColor(Color.WHITE);
        view.draw(mCanvas);
        return mBitmap;
    }

    /**
     * 按指定宽度将view转化bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap view2Bitmap(View view, int width) {
        // Width is forced and height wraps the content. For example, width 600 with content
        // needing 900 pixels gives a 600x900 bitmap.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap mBitmap = Bitmap.createBitmap(width,
                view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        mCanvas.drawColor(Color.WHITE);
        view.draw(mCanvas);
        return mBitmap;
    }

    /**
     * 将view转化bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap view2Bitmap(View view, int width, int height) {
        // Both sides are forced to the given size. No draw filter is set here, unlike the other
        // two overloads.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap mBitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.RGB_565);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.WHITE);
        view.draw(mCanvas);
        return mBitmap;
    }

    public static void removeRecyclerViewAnimation(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator, such as the default one, is changed. A null or custom
        // animator is left as it is.
        if (itemAnimator instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) itemAnimator;
            simpleItemAnimator.setChangeDuration(0);
            simpleItemAnimator.setRemoveDuration(0);
            simpleItemAnimator.setAddDuration(0);
            simpleItemAnimator.setMoveDuration(0);
            // With change animations off, notifyItemChanged rebinds the row in place without the
            // cross-fade between old and new holders.
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
    }

    public static TextView buildTextView(Context context, String str) {
        // The cell is 45dp tall. Its width of 0 with weight 1 makes cells share a horizontal
        // LinearLayout's width equally, for example three cells in a 900px row get 300px each.
        int height = DensityUtils.dp2px(context, 45);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
        params.weight = 1;
        textView.setLayoutParams(params);
        // setTextSize(int) treats the value as sp.
        textView.setTextSize(15);
        textView.setTextColor(context.getResources().getColor(R.color.color_activity_blue_bg));
        textView.setGravity(Gravity.CENTER);
        textView.setText(str);
        return textView;
    }
}
