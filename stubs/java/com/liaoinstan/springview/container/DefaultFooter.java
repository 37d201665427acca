// Stand-in for com.liaoinstan.springview (SpringView; not served by any registry), written from this app's calls.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A footer line of text: pull to load more, release to load, loading. */
public class DefaultFooter extends BaseFooter {
    private final Context context;
    private TextView text;

    public DefaultFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setText("查看更多");
        return text;
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        text.setText(upORdown ? "松开载入更多" : "查看更多");
    }

    @Override
    public void onStartAnim() {
        text.setText("正在加载");
    }

    @Override
    public void onFinishAnim() {
        text.setText("查看更多");
    }
}
