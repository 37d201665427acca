/*
 * A SpringView load-more footer that shows a text prompt while dragged and swaps it for a spinning
 * progress bar while loading. getView must run before any other callback, because it looks up the
 * title and progress views that onLimitDes, onStartAnim and onFinishAnim use.
 */
package com.calratix.smartcitypad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.liaoinstan.springview.container.BaseFooter;
import com.calratix.smartcitypad.R;

public class FooterStatisticView extends BaseFooter {
    private TextView footerTitle;
    private ProgressBar footerProgressbar;
    private Context context;
    /**
     * Drawable resource id that becomes the progress bar's indeterminate drawable; the
     * one-argument constructor passes progress_small.
     */
    private int rotationSrc;

    public FooterStatisticView(Context context) {
        this(context, R.drawable.progress_small);
    }

    public FooterStatisticView(Context context, int rotationSrc) {
        this.context = context;
        this.rotationSrc = rotationSrc;
    }


    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.default_footer, parent, true);
        footerTitle = view.findViewById(R.id.default_footer_title);
        // The title starts blank and only gets text once onLimitDes sets it.
        footerTitle.setText("");
        footerProgressbar = view.findViewById(R.id.default_footer_progressbar);
        footerProgressbar.setIndeterminateDrawable(ContextCompat.getDrawable(context, this.rotationSrc));
        return view;
    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onDropAnim(View rootView, int dy) {

    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // upORdown true shows the release-to-load prompt, and false shows the view-more prompt.
        if (upORdown) {
            footerTitle.setText("松开载入更多");
        } else {
            footerTitle.setText("查看更多");
        }
    }

    @Override
    public void onStartAnim() {
        footerTitle.setVisibility(View.INVISIBLE);
        footerProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        // Clearing the text makes the footer look blank again until the next onLimitDes call.
        footerTitle.setText("");
        footerTitle.setVisibility(View.VISIBLE);
        footerProgressbar.setVisibility(View.INVISIBLE);
    }
}
