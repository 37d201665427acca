// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * A pie (or ring, with the hole on) drawn from its PieData: one slice per entry in the data set's
 * colours, each slice's value written on it, a legend row below and the description in the
 * bottom-right corner. Dragging turns the pie when rotation is enabled.
 */
public class PieChart extends View {
    /**
     * Extends View directly, unlike the library's PieChart, which builds on its own chart base
     * classes.
     */
    private PieData data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;
    /** 0..1: how much of the pie the running animation has drawn. */
    private float phase = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float touchStartAngle;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data, so the chart draws nothing. */
    public void clear() {
        setData(null);
    }

    /** When true, slice values are shown as their percent of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the half-transparent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
        invalidate();
    }

    /**
     * The flag is stored, but no centre text is ever drawn in this stub, unlike the library, which
     * draws its centre text when this is on.
     */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    /** Angle, in degrees clockwise from 3 o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Whether each slice's label is written on it. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Draws the pie in from nothing over the longer of the two durations (ms). */
    public void animateXY(int durationX, int durationY) {
        // A single phase, run over the longer of the two durations, scales every slice's sweep;
        // the library runs separate X and Y phases, each over its own duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, unlike the library, which shows its no-data text.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = data.getYValueSum();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();

        float formSize = dp(legend.getFormSize());
        float legendHeight = entries.isEmpty() ? 0 : formSize + dp(8);
        float pieBottom = bottom - legendHeight;

        // Here the selection shift only shrinks the radius; a tap never highlights or pushes out a
        // slice, as it does in the library.
        float shift = set.getSelectionShift();
        float radius = Math.max(0f, Math.min(right - left, pieBottom - top) / 2f - shift);
        float cx = (left + right) / 2f;
        float cy = (top + pieBottom) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        if (sum > 0 && radius > 0) {
            float start = rotationAngle;
            float gap = dp(set.getSliceSpace());
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getValue() / sum * 360f * phase;
                paint.setColor(set.getColor(i));
                float gapAngle = sweep > 0 && gap > 0 ? (float) Math.toDegrees(gap / radius) : 0f;
                canvas.drawArc(oval, start + gapAngle / 2f, Math.max(0f, sweep - gapAngle), true, paint);
                start += sweep;
            }

            if (drawHole) {
                if (transparentCircleRadiusPercent > holeRadiusPercent) {
                    paint.setColor(Color.argb(105, 255, 255, 255));
                    canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
                }
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
            }

            // values (and labels when slice text is on) at the middle of each slice's ring
            float inner = drawHole ? radius * holeRadiusPercent / 100f : 0f;
            float textRadius = (radius + inner) / 2f;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(sp(13));
            textPaint.setTextAlign(Paint.Align.CENTER);
            ValueFormatter formatter = set.getValueFormatter();
            start = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                PieEntry entry = entries.get(i);
                float sweep = entry.getValue() / sum * 360f * phase;
                if (sweep > 0) {
                    double middle = Math.toRadians(start + sweep / 2f);
                    float x = cx + (float) (textRadius * Math.cos(middle));
                    float y = cy + (float) (textRadius * Math.sin(middle));
                    float value = usePercentValues ? entry.getValue() / sum * 100f : entry.getValue();
                    String text = formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
                    canvas.drawText(text, x, y, textPaint);
                    if (drawSliceText && entry.getLabel() != null) {
                        canvas.drawText(entry.getLabel(), x, y + textPaint.getTextSize(), textPaint);
                    }
                }
                start += sweep;
            }
        }

        // legend row
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(sp(10));
        float x = left + dp(4);
        float legendTop = bottom - legendHeight + dp(4);
        // Legend entries go in one row from the left that never wraps; the library's legend
        // position and wrapping can be configured.
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, legendTop, x + formSize, legendTop + formSize, paint);
            x += formSize + dp(4);
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            canvas.drawText(label, x, legendTop + formSize, textPaint);
            x += textPaint.measureText(label) + dp(8);
        }

        if (description != null && description.isEnabled() && description.getText() != null
                && description.getText().length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), right - dp(4), bottom - dp(4), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - oval.centerY(), event.getX() - oval.centerX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartAngle = angle - rotationAngle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                rotationAngle = angle - touchStartAngle;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }
}
