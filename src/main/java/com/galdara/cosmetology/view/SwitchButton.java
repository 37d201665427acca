/*
 * Draws a two-state switch itself and keeps its state in choose, which setCheck sets and a click
 * flips. Each change calls invalidate, so onDraw repaints from the current state. No listener is
 * told of changes, so callers read isChoose when they need the value.
 */
package com.galdara.cosmetology.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round thumb, green and thumb right when on, grey and
 * thumb left when off. A click flips it.
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean choose;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheck(!choose);
            }
        });
    }

    public boolean isChoose() {
        return choose;
    }

    public void setCheck(boolean check) {
        this.choose = check;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 48 by 28 dp. resolveSize keeps it unless the parent gives an exact
        // size or a smaller upper bound.
        int w = dp(48);
        int h = dp(28);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height turns both ends of the track into semicircles.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(choose ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb is 2 dp smaller than the half-height, so a ring of track shows around it. At
        // 28 dp on a density-2 screen, radius is 28 px and the thumb 24 px.
        float thumbRadius = radius - dp(2);
        // The thumb centre sits one radius in from the right end when on and from the left end
        // when off, so the thumb never overlaps the edge.
        float cx = choose ? w - radius : radius;
        canvas.drawCircle(cx, radius, thumbRadius, paint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
