/*
 * Builds a one-line label with a down arrow at its right that acts as an open/closed toggle. Each
 * click on the view flips the open flag and rotates the arrow half a turn. Only the opening click
 * runs the itemClick callback. close() lets other code reset the toggle and turn the arrow back.
 */
package com.calratix.smartcitypad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;

public class TextArrowView extends LinearLayout {
    private static final int ANIMATION_TIME = 230;
    private TextView textView;
    private ImageView arrowView;
    /**
     * True after an opening click until the next click or close().
     */
    private boolean open;
    private Function<View> itemClick;

    public void setItemClick(Function<View> itemClick) {
        this.itemClick = itemClick;
    }

    public TextArrowView(Context context) {
        super(context);
        init();
    }

    public TextArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public TextView getTextView() {
        return textView;
    }

    private void init() {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        //textView
        textView = new TextView(getContext());
        // Zero width with weight 1 lets the text take all width the arrow leaves over, and long
        // text is cut with an ellipsis.
        LayoutParams textViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        textViewParams.weight = 1;
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(14);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));
        addView(textView);
        //arrowView
        arrowView = new ImageView(getContext());
        LayoutParams arrowViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowViewParams.leftMargin = DensityUtils.dp2px(getContext(), 10);
        arrowViewParams.rightMargin = DensityUtils.dp2px(getContext(), 12);
        arrowView.setLayoutParams(arrowViewParams);
        arrowView.setImageResource(R.drawable.xia_arrow);
        addView(arrowView);

        setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull View v) {
                open = !open;
                // Only opening calls itemClick; the closing click just rotates the arrow back.
                if (open) {
                    openArrowAnim();

                    if (itemClick != null) {
                        itemClick.run(v);
                    }
                } else {
                    closeArrowAnim();
                }
            }
        });
    }

    /**
     * Plays the turn-back animation even when already closed, so the arrow briefly jumps to 180
     * degrees and returns.
     */
    public void close() {
        open = false;
        closeArrowAnim();
    }

    private void openArrowAnim() {
        arrowView.clearAnimation();
        // The pivot is the arrow's centre from its current size; before layout both are 0 and the
        // turn pivots on the top-left corner.
        int pivotX = arrowView.getWidth() / 2;
        int pivotY = arrowView.getHeight() / 2;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, pivotX, pivotY);
        rotateAnimation.setDuration(ANIMATION_TIME);
        // Keeps the arrow drawn at 180 degrees after the animation ends; the view itself is never
        // rotated, only its animation.
        rotateAnimation.setFillAfter(true);
        arrowView.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }

    private void closeArrowAnim() {
        int pivotX = arrowView.getWidth() / 2;
        int pivotY = arrowView.getHeight() / 2;
        arrowView.clearAnimation();
        // Runs from 180 back to 0, the reverse of openArrowAnim, so after either call the arrow
        // rests where the open flag says.
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, pivotX, pivotY);
        rotateAnimation.setDuration(ANIMATION_TIME);
        rotateAnimation.setFillAfter(true);
        arrowView.setAnimation(rotateAnimation);
        rotateAnimation.start();
    }
}
