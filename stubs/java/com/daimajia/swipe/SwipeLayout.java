// Stand-in for com.daimajia.swipe (AndroidSwipeLayout; the served build is on the old support library), written from this app's calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) can be dragged to the left to show the first child (the
 * bottom view) at the right edge. LayDown keeps the bottom view in place under the surface;
 * PullOut moves it in with the surface. Letting go past half the bottom view's width opens it,
 * otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {LayDown, PullOut}

    /**
     * Only the open and close callbacks exist here; the library's SwipeListener also has
     * onStartOpen, onStartClose, onUpdate and onHandRelease.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private ShowMode mShowMode = ShowMode.PullOut;
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private DoubleClickListener mDoubleClickListener;
    private final ViewDragHelper mDragHelper;
    private final GestureDetector mGestureDetector;
    private boolean mOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleClickListener != null) {
                    View surface = getSurfaceView();
                    boolean onSurface = surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight();
                    mDoubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return true;
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public void open(boolean smooth) {
        moveSurface(true, smooth);
    }

    public void close(boolean smooth) {
        moveSurface(false, smooth);
    }

    private void moveSurface(boolean open, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // The surface moves only to the left, by the bottom view's width; the library also
        // supports dragging from its other edges, with a bottom view for each edge.
        int left = getPaddingLeft() - (open ? getDragDistance() : 0);
        if (smooth && surface.getWidth() > 0 && mDragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        surface.offsetLeftAndRight(left - surface.getLeft());
        placeBottom();
        updateStatus(open);
    }

    private void updateStatus(boolean open) {
        if (open == mOpen) {
            return;
        }
        mOpen = open;
        for (SwipeListener l : new ArrayList<>(mSwipeListeners)) {
            if (open) {
                l.onOpen(this);
            } else {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            int surfaceLeft = getPaddingLeft() + (mOpen ? -getDragDistance() : 0);
            surface.layout(surfaceLeft, surface.getTop(), surfaceLeft + surface.getMeasuredWidth(), surface.getBottom());
        }
        placeBottom();
    }

    private void placeBottom() {
        View bottom = getBottomView();
        View surface = getSurfaceView();
        if (bottom == null || surface == null) {
            return;
        }
        int width = bottom.getMeasuredWidth();
        int bottomLeft = mShowMode == ShowMode.PullOut
                ? surface.getRight()
                : getWidth() - getPaddingRight() - width;
        bottom.layout(bottomLeft, bottom.getTop(), bottomLeft + width, bottom.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getBottomView() != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - getDragDistance();
            return Math.max(min, Math.min(getPaddingLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            placeBottom();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int distance = getDragDistance();
            int offset = getPaddingLeft() - releasedChild.getLeft();
            boolean open = xvel < -mDragHelper.getMinVelocity() || (xvel <= mDragHelper.getMinVelocity() && offset > distance / 2);
            int target = getPaddingLeft() - (open ? distance : 0);
            mDragHelper.settleCapturedViewAt(target, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View surface = getSurfaceView();
            if (state == ViewDragHelper.STATE_IDLE && surface != null) {
                updateStatus(surface.getLeft() < getPaddingLeft());
            }
        }
    }
}
