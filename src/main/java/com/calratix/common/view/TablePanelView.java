/*
 * Builds a vertical table panel in code: a fixed-height header row of weighted title cells above a
 * RecyclerView that fills the rest. Construction builds everything at once and calls the render
 * callback while building, once per title cell and then once with the list and the header row. The
 * caller sets up the adapter and the layout manager in that callback.
 */
package com.calratix.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.utils.DensityUtils;

import java.util.List;

public class TablePanelView {
    private LinearLayout rootView;

    private LinearLayout titleViewContainer;
    private final OnRenderCallback renderCallback;

    private final List<TitleCellView> cellViews;
    private final Context mContext;

    public TablePanelView(Context context,OnRenderCallback renderCallback,List<TitleCellView> cellViews) {

        this.mContext = context;
        this.cellViews = cellViews;
        this.renderCallback = renderCallback;
        // The callbacks fire from inside this constructor, before the caller gets the panel back.
        inflateView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    private void inflateView() {
        rootView = new LinearLayout(mContext);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // The header must be built first. It adds itself to the root ahead of the list, and
        // initPanelView receives the finished header container.
        addTableCellView();
        addRecyclerView();
    }


    public LinearLayout getTitleViewContainer(){
        return  titleViewContainer;
    }


    private void addRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(mContext);
        // Zero height with weight 1 makes the list take all the height left under the header.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        recyclerView.setLayoutParams(params);
        // The callback runs before the list is attached to the root.
        renderCallback.initPanelView(recyclerView,titleViewContainer);
        rootView.addView(recyclerView);
    }


    private TextView createTextView(TitleCellView cellView) {
        TextView textView = new TextView(mContext);
        textView.setText(cellView.text);
        // Width 0 splits the row by weight. With weights 1, 2 and 1, the cells get a quarter, a
        // half and a quarter.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = cellView.weight;
        params.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        textView.setGravity(cellView.gravity);
        // Runs after the layout params and gravity are set, so the callback can override them.
        renderCallback.updateTitleCell(textView);
        return textView;
    }

    private void addTableCellView() {
        titleViewContainer = new LinearLayout(mContext);
        int height = DensityUtils.dp2px(mContext, 50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        titleViewContainer.setLayoutParams(params);
        rootView.addView(titleViewContainer);
        // An empty list still leaves an empty 50dp header row.
        for (TitleCellView item : cellViews) {
            TextView textView = createTextView(item);
            titleViewContainer.addView(textView);
        }
    }

    public interface OnRenderCallback {
        void initPanelView(RecyclerView recyclerView,LinearLayout titleViewContainer);

        void updateTitleCell(TextView textView);
    }


    /**
     * Title cell description. Without an explicit gravity, the text is centred.
     */
    public static class TitleCellView {
        public TitleCellView(String text, float weight) {
            this(text, weight, Gravity.CENTER);
        }

        public TitleCellView(String text, float weight, int gravity) {
            this.text = text;
            this.weight = weight;
            this.gravity = gravity;
        }

        public String text;
        public float weight;
        public int gravity;
    }


}
