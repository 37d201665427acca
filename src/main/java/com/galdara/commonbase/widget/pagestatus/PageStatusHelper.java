/*
 * bindView records the content view, which is also the first view shown. refreshPageStatus maps a
 * status to a view, and swap puts that view at the shown view's index with the content view's
 * layout params, then records it as shown. Status views are built from the builder on first use
 * and cached until setBuilder drops them. Click listeners are looked up at click time, so they may
 * be set before or after the views are built.
 */
package com.galdara.commonbase.widget.pagestatus;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the state of a page in place of one bound view: refreshPageStatus swaps the bound view in
 * its parent for an error, loading or empty view, at the same index and with the same layout
 * params, and swaps it back for the content.
 */
public class PageStatusHelper {

    /**
     * Any other value, such as 1 or 3, makes refreshPageStatus return without change.
     */
    public static final int STATUS_ERROR = 0;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_CONTENT = 5;

    private final Context context;
    private Builder builder;
    private View contentView;
    /**
     * The view that currently stands in the parent: the content view or one of the status views.
     */
    private View shownView;
    private View errorView;
    private View loadingView;
    private View emptyView;
    private OnErrorClickListener onErrorClickListener;
    private OnEmptyClickListener onEmptyClickListener;

    public PageStatusHelper(Context context) {
        this(context, new Builder(context));
    }

    public PageStatusHelper(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    /**
     * The view whose place the status views take. Its parent must hold it when refreshPageStatus
     * runs.
     */
    public PageStatusHelper bindView(View view) {
        // shownView is reset too, so the given view must be the one standing in its parent.
        this.contentView = view;
        this.shownView = view;
        return this;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setBuilder(Builder builder) {
        // A status view already in the parent stays there until the next swap, which still removes
        // it through shownView.
        this.builder = builder;
        // status views built from the old builder are built again from the new one
        errorView = null;
        loadingView = null;
        emptyView = null;
    }

    public void setOnErrorClickListener(OnErrorClickListener onErrorClickListener) {
        this.onErrorClickListener = onErrorClickListener;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener onEmptyClickListener) {
        this.onEmptyClickListener = onEmptyClickListener;
    }

    /**
     * @param status 0 error, 2 loading, 4 empty, 5 content
     */
    public void refreshPageStatus(int status) {
        if (contentView == null) {
            return;
        }
        View target;
        switch (status) {
            case STATUS_ERROR:
                target = getErrorView();
                break;
            case STATUS_LOADING:
                target = getLoadingView();
                break;
            case STATUS_EMPTY:
                target = getEmptyView();
                break;
            case STATUS_CONTENT:
                target = contentView;
                break;
            default:
                return;
        }
        swap(target);
    }

    private void swap(View target) {
        // Repeating the current status is a no-op, so nothing is removed and re-added.
        if (target == shownView) {
            return;
        }
        ViewGroup parent = (ViewGroup) shownView.getParent();
        if (parent == null) {
            return;
        }
        // For example, content at index 2 is removed and the loading view is added at index 2, so
        // sibling order holds.
        int index = parent.indexOfChild(shownView);
        // Always the content view's params, even while a status view is shown, so every status
        // view takes the content's size and position rules.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeViewAt(index);
        // A view can have only one parent, so a builder-supplied empty view attached elsewhere is
        // taken out first; otherwise addView would throw IllegalStateException.
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        // Without content params, addView keeps any params the target has or takes the parent's
        // defaults.
        if (params != null) {
            parent.addView(target, index, params);
        } else {
            parent.addView(target, index);
        }
        shownView = target;
    }

    private View getErrorView() {
        if (errorView == null) {
            errorView = createTextView("加载失败，点击重试");
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onErrorClickListener != null) {
                        onErrorClickListener.onErrorClick(v);
                    }
                }
            });
        }
        return errorView;
    }

    private View getLoadingView() {
        if (loadingView == null) {
            // 0 is the Builder's unset value, which selects the built-in progress bar and text.
            if (builder.getLoadingLayout() != 0) {
                // Inflated with no root, so the layout's own root params are not kept; swap
                // supplies the content view's params instead.
                loadingView = LayoutInflater.from(context).inflate(builder.getLoadingLayout(), null);
            } else {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.addView(new ProgressBar(context));
                layout.addView(createText("加载中..."));
                loadingView = layout;
            }
        }
        return loadingView;
    }

    private View getEmptyView() {
        if (emptyView == null) {
            // A builder view comes before a layout, and a layout comes before the built-in text.
            if (builder.getEmptyView() != null) {
                emptyView = builder.getEmptyView();
            } else if (builder.getEmptyLayout() != 0) {
                emptyView = LayoutInflater.from(context).inflate(builder.getEmptyLayout(), null);
            } else {
                emptyView = createTextView("暂无数据");
            }
            // This replaces any click listener the builder's own view already had.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEmptyClickListener != null) {
                        onEmptyClickListener.onEmptyClick(v);
                    }
                }
            });
        }
        return emptyView;
    }

    private View createTextView(String text) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(createText(text));
        return layout;
    }

    private TextView createText(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(builder.getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels and truncated: a density of 2.0 gives 32 px and 1.5 gives 24.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }
}
