// Stand-in for com.liaoinstan.springview (SpringView; not served by any registry), written from this app's calls.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds one content view (its first child), with the header above it and the footer below it.
 * Pulling the content down at its top (or up at its bottom) shows the header (footer); letting go
 * past the header's (footer's) height calls onRefresh (onLoadmore) when that end gives a callback,
 * and the view stays open until onFinishFreshAndLoad.
 */
public class SpringView extends ViewGroup {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** The header/footer side of a SpringView. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    /** How the header and footer move: they follow the content. */
    public enum Type {FOLLOW}

    /** Which ends call the listener when pulled past their height. */
    public enum Give {BOTH, TOP, BOTTOM}

    private Type type = Type.FOLLOW;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private DragHander headerHander;
    private DragHander footerHander;
    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    private View contentView;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean overLimit;
    private boolean busy;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
    }

    /**
     * The type is only stored in this stub and never read, so the header and footer always follow
     * the content; SpringView itself lays them out differently for its other types.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        headerHander = header;
        fill(headerContainer, header);
    }

    public void setFooter(DragHander footer) {
        footerHander = footer;
        fill(footerContainer, footer);
    }

    private void fill(FrameLayout container, DragHander hander) {
        container.removeAllViews();
        if (container.getParent() == null) {
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        View view = hander.getView(LayoutInflater.from(getContext()), container);
        if (view != container && view.getParent() == null) {
            container.addView(view);
        }
    }

    /** Closes the header or footer after a refresh or load. */
    public void onFinishFreshAndLoad() {
        boolean wasOpen = busy;
        busy = false;
        overLimit = false;
        // The view snaps shut at once here, where SpringView scrolls the header or footer back
        // with an animation.
        scrollTo(0, 0);
        if (wasOpen) {
            if (headerHander != null) {
                headerHander.onFinishAnim();
            }
            if (footerHander != null) {
                footerHander.onFinishAnim();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    private View content() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer && child != footerContainer) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerContainer || child == footerContainer) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (child == content) {
                    contentHeight = child.getMeasuredHeight();
                }
            }
        }
        setMeasuredDimension(width,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : contentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerContainer) {
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            } else if (child == footerContainer) {
                child.layout(0, height, width, height + child.getMeasuredHeight());
            } else {
                child.layout(0, 0, width, child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (!busy && content != null) {
                    if (dy > touchSlop && headerHander != null && !content.canScrollVertically(-1)) {
                        startDrag(headerHander, headerContainer, ev.getY());
                    } else if (dy < -touchSlop && footerHander != null && !content.canScrollVertically(1)) {
                        startDrag(footerHander, footerContainer, ev.getY());
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(DragHander hander, View view, float y) {
        dragging = true;
        overLimit = false;
        lastY = y;
        hander.onPreDrag(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                int scroll = getScrollY() - (int) (dy / 2);
                scrollTo(0, scroll);
                if (scroll < 0 && headerHander != null) {
                    headerHander.onDropAnim(headerContainer, -scroll);
                    checkLimit(headerHander, headerContainer, -scroll >= headerContainer.getHeight());
                } else if (scroll > 0 && footerHander != null) {
                    footerHander.onDropAnim(footerContainer, scroll);
                    checkLimit(footerHander, footerContainer, scroll >= footerContainer.getHeight());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void checkLimit(DragHander hander, View view, boolean over) {
        if (over != overLimit) {
            overLimit = over;
            hander.onLimitDes(view, over);
        }
    }

    /**
     * Each release jumps straight to its end position with scrollTo, unlike SpringView, which
     * animates the spring back or open.
     */
    private void release() {
        int scroll = getScrollY();
        if (scroll < 0 && overLimit && headerHander != null && (give == Give.BOTH || give == Give.TOP)) {
            busy = true;
            scrollTo(0, -headerContainer.getHeight());
            headerHander.onStartAnim();
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (scroll > 0 && overLimit && footerHander != null && (give == Give.BOTH || give == Give.BOTTOM)) {
            busy = true;
            scrollTo(0, footerContainer.getHeight());
            footerHander.onStartAnim();
            if (listener != null) {
                listener.onLoadmore();
            }
        } else {
            overLimit = false;
            scrollTo(0, 0);
        }
    }
}
