/*
 * Builds a draggable round button inside a full-size overlay and turns touches on it into either a
 * drag or a click. onFinishInflate creates the button, moves every XML child onto it and places it
 * at the bottom right; bindDrag then attaches a touch listener and a click listener to it. The
 * touch listener consumes the whole gesture: it moves the button by translation within the
 * overlay's bounds, and on release without a drag it calls performClick, which reaches the click
 * listener and through it the DragImageClickListener.
 */
package com.calratix.smartcitypad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Full-size overlay holding a floating round cart button ("购物车", bottom right). The views
 * declared inside the layout (the count badge) are moved onto the button's top-right corner. The
 * button can be dragged anywhere inside the overlay; a tap that does not move it past the touch
 * slop reports DragImageClickListener.onClick. Touches outside the button fall through to the views
 * below.
 */
public class DragFrameLayout extends FrameLayout {

    private DragImageClickListener dragImageListener;
    /**
     * Distance in pixels a press must travel before it counts as a drag; it comes from the system
     * touch slop for this context.
     */
    private final int touchSlop;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragImageListener(DragImageClickListener dragImageListener) {
        this.dragImageListener = dragImageListener;
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children are inflated, so they are already here to be moved into the
        // button.
        super.onFinishInflate();
        float density = getResources().getDisplayMetrics().density;
        FrameLayout button = new FrameLayout(getContext());
        TextView label = new TextView(getContext());
        label.setText("购物车");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#FE4849"));
        label.setBackground(circle);
        // The 64dp circle sets the button's size; the label is centred in it.
        int size = (int) (64 * density);
        button.addView(label, new LayoutParams(size, size, Gravity.CENTER));
        // Always takes index 0, because each removal shifts the rest down. The XML children
        // therefore keep their order and are drawn above the label at the top-right corner.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            button.addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.rightMargin = (int) (24 * density);
        params.bottomMargin = (int) (24 * density);
        // The button is added after the loop, so it ends up as the overlay's only child.
        addView(button, params);
        bindDrag(button);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindDrag(final View dragView) {
        // The touch listener below consumes every event, so this listener is reached only through
        // its performClick call or through accessibility actions.
        dragView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dragImageListener != null) {
                    dragImageListener.onClick();
                }
            }
        });
        dragView.setOnTouchListener(new OnTouchListener() {
            // These values belong to the gesture in progress and are reset on each ACTION_DOWN.
            private float downX, downY;
            private float startTranslationX, startTranslationY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates do not change when the button moves, so dx and dy
                        // stay relative to the original press.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startTranslationX = v.getTranslationX();
                        startTranslationY = v.getTranslationY();
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Once past the slop, the gesture stays a drag until the next press.
                        // Example: with a slop of 24px, a move of (10, 10) is 14.1 and still
                        // counts as a tap, while (20, 20) is 28.3 and starts a drag.
                        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                            dragging = true;
                        }
                        if (dragging) {
                            // The child stays fully inside the overlay.
                            float minX = -v.getLeft();
                            // Example: overlay width 1000, button right edge 978 gives maxX 22. A
                            // drag of dx 100 from translation 0 is held at 22, which puts the
                            // right edge exactly on the overlay's edge.
                            float maxX = getWidth() - v.getRight();
                            float minY = -v.getTop();
                            float maxY = getHeight() - v.getBottom();
                            // The new position is the starting translation plus the total move, so
                            // a second drag carries on from where the first one left the button.
                            v.setTranslationX(Math.max(minX, Math.min(maxX, startTranslationX + dx)));
                            v.setTranslationY(Math.max(minY, Math.min(maxY, startTranslationY + dy)));
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A release after a drag does not click.
                        if (!dragging) {
                            v.performClick();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture neither clicks nor moves the button back; it stays
                        // where the last move left it.
                        return true;
                }
                // Other actions, such as a second finger, are not consumed.
                return false;
            }
        });
    }

    /**
     * Has a single callback, called on a tap that did not turn into a drag.
     */
    public interface DragImageClickListener {
        void onClick();
    }
}
