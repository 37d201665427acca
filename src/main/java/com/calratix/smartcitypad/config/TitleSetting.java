/*
 * Wraps a title-bar view handed to the constructor and changes its title text, position, colours,
 * back icon tint, right-hand content and visibility. Every method looks its child up by id on each
 * call rather than caching it, so the wrapped view must contain the title, back and
 * right-container ids these methods use. The back listener is only stored and handed back by
 * getListener.
 */
package com.calratix.smartcitypad.config;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calratix.smartcitypad.R;

/**
 * TitleSetting:标题设置
 *
 */
public class TitleSetting {

    private View mView;
    private View.OnClickListener listener;

    public View.OnClickListener getListener() {
        return listener;
    }

    public TitleSetting(View view) {
        this.mView = view;
    }


    /**
     * 标题居左显示
     */
    public void leftTitle() {
        // A new params object replaces the title's old one, so any earlier constraints such as
        // centring are dropped and only the left-to-right-of-back rule stays.
        TextView textView = (TextView) this.mView.findViewById(R.id.container_main_txt_title);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftToRight = R.id.container_main_fl_back;
        textView.setLayoutParams(params);
    }

    public TextView getTitleView() {
        return (TextView) this.mView.findViewById(R.id.container_main_txt_title);
    }

    /**
     * 设置title背景颜色
     *
     * @param color 颜色字符串
     */
    public void setBgColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot read, such as an
        // empty string.
        setBgColor(Color.parseColor(color));
    }

    /**
     * 设置title背景颜色
     *
     * @param color 颜色
     */
    public void setBgColor(@ColorInt int color) {
        this.mView.setBackgroundColor(color);
    }

    /**
     * 设置返回键颜色
     *
     * @param color 颜色
     */
    public void setBackColor(@ColorInt int color) {
        ImageView iv = (ImageView) this.mView.findViewById(R.id.container_main_img_back);
        // setColorFilter(int) tints the whole icon with this colour in SRC_ATOP mode.
        iv.setColorFilter(color);
    }

    public void setTitle(String title) {
        ((TextView) this.mView.findViewById(R.id.container_main_txt_title)).setText(title);
    }

    public void setRightView(View view) {
        FrameLayout flLayout = (FrameLayout) mView.findViewById(R.id.container_main_fl_right_view);
        // addView appends, so repeated calls stack views in the container instead of replacing
        // them.
        flLayout.addView(view);
    }


    /**
     * Returns this so the call can be chained.
     */
    public TitleSetting setBackListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setVisible(boolean visible) {
        // GONE, not INVISIBLE, so the bar also gives up its layout space.
        this.mView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
