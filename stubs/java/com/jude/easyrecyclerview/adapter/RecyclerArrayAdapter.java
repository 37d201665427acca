// Stand-in for com.jude.easyrecyclerview (adapter.RecyclerArrayAdapter; not served by any registry), written from this app's calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter over a list of items. When {@link #setMore} is given, a footer row follows the items:
 * it shows the "more" view and calls the load-more listener each time it comes into view; after
 * {@link #stopMore} it shows the "no more" view (or nothing), after {@link #pauseMore} it waits
 * until data is added again.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_FOOTER = -0x4D4F5245;

    private static final int MORE_IDLE = 0;     // footer shown, listener called when it comes into view
    private static final int MORE_LOADING = 1;  // listener called, waiting for data
    private static final int MORE_PAUSED = 2;   // pauseMore: footer shown, no call until data comes
    private static final int MORE_STOPPED = 3;  // stopMore: the no-more view (if any) is shown

    private final List<T> mObjects;
    private final Context mContext;
    private OnItemClickListener mItemClickListener;

    private OnLoadMoreListener mLoadMoreListener;
    private OnMoreListener mMoreListener;
    private View mMoreView;
    private int mMoreRes;
    private View mNoMoreView;
    private int mNoMoreRes;
    private boolean mMoreSet;
    private int mMoreState = MORE_IDLE;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
        mObjects = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    // ---- data ----

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        dataAdded();
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        if (mMoreSet) {
            mMoreState = MORE_IDLE;
        }
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    private void dataAdded() {
        if (mMoreSet && (mMoreState == MORE_LOADING || mMoreState == MORE_PAUSED)) {
            mMoreState = MORE_IDLE;
        }
    }

    // ---- load more footer ----

    public void setMore(@LayoutRes int res, OnLoadMoreListener listener) {
        mMoreRes = res;
        mMoreView = null;
        mLoadMoreListener = listener;
        startMore();
    }

    public void setMore(View view, OnLoadMoreListener listener) {
        mMoreRes = 0;
        mMoreView = view;
        mLoadMoreListener = listener;
        startMore();
    }

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        mMoreRes = res;
        mMoreView = null;
        mMoreListener = listener;
        startMore();
    }

    public void setNoMore(@LayoutRes int res) {
        mNoMoreRes = res;
        mNoMoreView = null;
        notifyDataSetChanged();
    }

    public void setNoMore(View view) {
        mNoMoreRes = 0;
        mNoMoreView = view;
        notifyDataSetChanged();
    }

    /** Stops asking for more until data is added again. */
    public void pauseMore() {
        // Without an earlier setMore this does nothing, where the library's adapter throws a
        // NullPointerException. A paused footer here keeps showing the more view until data is
        // added, while the library shows its error view and waits for a click or resumeMore.
        if (mMoreSet) {
            mMoreState = MORE_PAUSED;
            notifyDataSetChanged();
        }
    }

    /** There is no more data: the footer shows the no-more view, or goes away if there is none. */
    public void stopMore() {
        // Without an earlier setMore this silently does nothing, where the library's adapter
        // throws a NullPointerException.
        if (mMoreSet) {
            mMoreState = MORE_STOPPED;
            notifyDataSetChanged();
        }
    }

    private void startMore() {
        mMoreSet = true;
        mMoreState = MORE_IDLE;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        if (!mMoreSet || mObjects.isEmpty()) {
            return false;
        }
        if (mMoreState == MORE_STOPPED) {
            return mNoMoreView != null || mNoMoreRes != 0;
        }
        return true;
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        // Only the items and the single load-more footer are counted here. The library's adapter
        // also counts header and footer views added with addHeader and addFooter.
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (position >= mObjects.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(footer);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
            return;
        }
        if (mItemClickListener != null) {
            final BaseViewHolder row = holder;
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = row.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && pos < mObjects.size()) {
                        mItemClickListener.onItemClick(pos);
                    }
                }
            });
        }
        holder.setData(getItem(position));
    }

    private void bindFooter(FooterHolder holder) {
        final FrameLayout frame = (FrameLayout) holder.itemView;
        frame.removeAllViews();
        View content;
        if (mMoreState == MORE_STOPPED) {
            content = footerView(frame, mNoMoreView, mNoMoreRes);
        } else {
            content = footerView(frame, mMoreView, mMoreRes);
        }
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            frame.addView(content);
        }
        if (mMoreState == MORE_IDLE) {
            mMoreState = MORE_LOADING;
            // called after this layout pass, so the listener may change the data
            frame.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                    if (mMoreListener != null) {
                        mMoreListener.onMoreShow();
                    }
                }
            });
        }
    }

    private static View footerView(ViewGroup parent, View view, int res) {
        if (view != null) {
            return view;
        }
        if (res != 0) {
            return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position >= mObjects.size()) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position);
                }
            });
        }
    }

    private static class FooterHolder extends BaseViewHolder<Object> {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
