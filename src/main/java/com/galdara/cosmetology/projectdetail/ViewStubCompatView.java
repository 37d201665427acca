package com.galdara.cosmetology.projectdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty place holder in a layout that inflate(View) replaces with a view built in code: the
 * view takes the holder's index, layout params and (if it has none) id in the parent.
 */
public class ViewStubCompatView extends View {

    public ViewStubCompatView(Context context) {
        this(context, null);
    }

    public ViewStubCompatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewStubCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public View inflate(View view) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return view;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        if (view.getId() == View.NO_ID && getId() != View.NO_ID) {
            view.setId(getId());
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        return view;
    }
}
