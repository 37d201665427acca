/*
 * Drives the checkout counter's fixed grid of six tiles. Every position is its own view type.
 * Types 0–2 become network-backed counter views that start loading as soon as they are built.
 * Types 3–5 become CounterEmptyView tiles that forward the menu listener. Each tile's holder is
 * built once and cached by type. onBindViewHolder therefore has nothing to do, and reloadAll can
 * refresh the network tiles in place.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.smartcitypad.config.AppConfigDelegation;

public class CheckoutCounterAdapter extends RecyclerView.Adapter<CheckoutCounterAdapter.ViewHolder> {
    private AppConfigDelegation delegation;
    /**
     * Keyed by view type. Because type equals position, the cache holds at most one holder per
     * grid cell, and that holder is returned again whenever the RecyclerView asks for one.
     */
    private SparseArrayCompat<ViewHolder> viewHolderList = new SparseArrayCompat<>();
    private Context mContext;
    private CounterNetWorkBaseView.OnLoadChangeListener loadChangeListener;
    private OpenMenuListener menuListener;

    public CheckoutCounterAdapter(Context context, AppConfigDelegation delegation, OpenMenuListener menuListener, CounterNetWorkBaseView.OnLoadChangeListener loadChangeListener) {
        this.mContext = context;
        this.delegation = delegation;
        this.loadChangeListener = loadChangeListener;
        this.menuListener = menuListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The int passed to onCreateViewHolder is already the view type; getItemViewType returns
        // its argument unchanged, so the lookup key stays the same.
        return getViewHolder(getItemViewType(i));
    }

    private ViewHolder getViewHolder(int type) {
        ViewHolder viewHolder = viewHolderList.get(type);
        if (viewHolder == null) {
            CounterBaseView baseView = createViewWithType(type);
            viewHolder = new ViewHolder(baseView.getRootView());
            viewHolder.setBaseView(baseView);
            viewHolderList.put(type, viewHolder);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // The six cells give types 0 to 5. Types 3, 4 and 5 all fall into the default branch of
        // createViewWithType.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    private CounterBaseView createViewWithType(int type) {
        CounterBaseView view;
        switch (type) {
            case 0:
                view = new ServerNumberCounterView(mContext, delegation, loadChangeListener);
                break;
            case 1:

                view = new ConsumptionPerformanceCounterView(mContext, delegation, loadChangeListener);

                break;
            case 2:

                view = new CashIncomeCounterView(mContext, delegation, loadChangeListener);

                break;
            default:
                view = new CounterEmptyView(mContext, menuListener);
                break;
        }
        view.setType(type);
        // The cast assumes that cases 0–2 all build CounterNetWorkBaseView subclasses. Each of
        // these tiles fires its first request at creation time, not at bind time.
        if (type < 3) {
            view.showDefaultStyle();
            CounterNetWorkBaseView netWorkBaseView = (CounterNetWorkBaseView) view;
            netWorkBaseView.loadData();
        } else {
            view.showDefaultStyle();
        }
        return view;
    }

    /**
     * Only holders that have already been created and cached are reloaded. Cells never laid out
     * yet have no entry, so nothing happens for them.
     */
    public void reloadAll() {
        int count = viewHolderList.size();
        for (int i = 0; i < count; ++i) {
            int key = viewHolderList.keyAt(i);
            ViewHolder viewHolder = viewHolderList.get(key);
            if (viewHolder.baseView instanceof CounterNetWorkBaseView) {
                ((CounterNetWorkBaseView) viewHolder.baseView).loadData();

            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the tile object next to its view, so reloadAll can reach loadData through the
         * cached holder.
         */
        public CounterBaseView baseView;

        public void setBaseView(CounterBaseView baseView) {
            this.baseView = baseView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
