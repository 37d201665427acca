// Stand-in for com.jcodecraeer.xrecyclerview (XRecyclerView; not served by any registry), written from this app's calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The last row of an XRecyclerView: "loading" while more is being loaded, "no more" at the end, hidden otherwise. */
public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final TextView mText;

    public LoadingMoreFooter(Context context) {
        this(context, null);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // This stub's footer holds only a text line, unlike XRecyclerView's footer, which also
        // shows a progress indicator while loading and hides it once there is no more.
        mText = new TextView(context);
        mText.setText("正在加载...");
        addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                mText.setText("正在加载...");
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                mText.setText("没有更多了");
                setVisibility(View.VISIBLE);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
