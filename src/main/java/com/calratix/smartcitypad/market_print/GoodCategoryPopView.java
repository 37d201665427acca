/*
 * Shows a dropdown popup listing ItemEntity choices in one card-wrapped vertical list, and passes
 * the tapped item to a callback the caller sets. The adapter is built inside onCreateContentView
 * with an empty list. setData then fills that list, and setIndex marks one entry as selected by
 * its id. Tapping a row closes the popup before the callback runs.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.order.ItemEntity;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class GoodCategoryPopView extends BasePopupWindow {
    /**
     * Created only in onCreateContentView, so setData and setIndex must not run before the content
     * view exists, or this is still null.
     */
    private CommonAdapter<ItemEntity> adapter;
    /**
     * May stay null, in which case a row tap only closes the popup.
     */
    private Function<ItemEntity> itemClick;

    public void setItemClick(Function<ItemEntity> itemClick) {
        this.itemClick = itemClick;
    }

    public GoodCategoryPopView(Context context, int widith) {
        // A width of zero or less falls back to 120dp, so 0 becomes dp2px(context, 120); the
        // height follows the list's content.
        super(context, widith <= 0 ? DensityUtils.dp2px(context, 120) : widith, WRAP_CONTENT);

        // Fully transparent, so only the card and its shadow are drawn.
        setBackgroundColor(Color.TRANSPARENT);
        setPopupWindowFullScreen(false);
        setShowAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_fade_enter));
    }

    @Override
    public View onCreateContentView() {
        FrameLayout root = new FrameLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        Context context = getContext();

        CardView cardView = new CardView(getContext());
        cardView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        cardView.setCardElevation(3f);
        cardView.setUseCompatPadding(true);
        cardView.setRadius(DensityUtils.dp2px(context, 5f));

        root.addView(cardView);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Resolved once and shared by every row; text.setSelected below is what lets the state
        // list switch to its selected color.
        final ColorStateList colorStateList = getContext().getResources().getColorStateList(R.color.market_goods_category);
        adapter = new CommonAdapter<ItemEntity>(context, R.layout.item_market_goods_category, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, ItemEntity entity, int position) {
                TextView text = holder.getView(R.id.market_goods_category_name);
                text.setText(entity.name);
                text.setTextColor(colorStateList);
                text.setSelected(entity.select);
                // hide the divider under the last item
                holder.setVisible(R.id.market_goods_category_line, mDatas.size() - 1 != position);

                holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Dismisses first, so the popup is already closing when the callback runs,
                        // and it closes even when no callback is set.
                        dismiss();
                        if (GoodCategoryPopView.this.itemClick != null) {
                            GoodCategoryPopView.this.itemClick.run(entity);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        cardView.addView(recyclerView);

        return root;
    }

    public void setData(List<ItemEntity> data) {
        // Refills the adapter's own list in place rather than swapping in the given list, then
        // redraws all rows.
        adapter.getDatas().clear();
        adapter.getDatas().addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setIndex(int index) {
        List<ItemEntity> datas = adapter.getDatas();
        for (ItemEntity datum : datas) {
            // Matches on id, not on list position: with ids 3, 5, 7 and index 5, only the middle
            // item is selected, and an index that no item has clears every flag.
            datum.select = datum.id == index;
        }
        // Every row is rebound because any of them may have changed its selected state.
        adapter.notifyItemRangeChanged(0, datas.size());
    }

}
