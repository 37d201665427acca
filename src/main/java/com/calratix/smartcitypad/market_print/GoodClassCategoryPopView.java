/*
 * Shows a two-column category picker in a fixed-height popup, with first-level categories on the
 * left and the children of the selected one on the right. The right list is always headed by an
 * entry with id -1. Selection is kept in each CategoryEntity's selected flag, which the left
 * adapter writes on tap and setIndex writes from outside, and which the right-column handler reads
 * to find the parent. A left tap loads that category's children, or closes the popup and reports
 * the category itself when it has no child with a positive id. A right tap reports the parent id
 * together with the chosen entity. setData and setIndex rely on the adapters built in
 * onCreateContentView.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.market_print.module.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class GoodClassCategoryPopView extends BasePopupWindow {

    private CategoryLeftAdapter leftAdapter;
    private CategoryRightAdapter rightAdapter;
    /**
     * Receives the first-level category id and the chosen entity.
     */
    private FunctionCompat2<Integer, CategoryEntity> itemClick;

    public void setItemClick(FunctionCompat2<Integer, CategoryEntity> itemClick) {
        this.itemClick = itemClick;
    }

    public GoodClassCategoryPopView(Context context, int widith) {
        // Unlike the single-list popup, the width is used exactly as given and the height is fixed
        // at 400dp.
        super(context, widith, DensityUtils.dp2px(context, 400));

        setBackgroundColor(Color.TRANSPARENT);
        setPopupWindowFullScreen(false);
        setShowAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_fade_enter));
    }

    private RecyclerView createRecyclerView(Context context, CommonAdapter<CategoryEntity> leftAdapter, boolean createLeft) {
        RecyclerView recyclerView = new RecyclerView(context);
        // Zero width with weight 1 makes the two columns split the row equally; the left column
        // also gets a 10dp right margin as the gap between them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        params.weight = 1;
        if (createLeft) {
            params.rightMargin = DensityUtils.dp2px(context, 10);
        }

        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Both adapters are passed through this parameter despite its name, and a null adapter
        // leaves the list without one.
        if (leftAdapter != null) {
            recyclerView.setAdapter(leftAdapter);
        }
        return recyclerView;
    }

    @Override
    public View onCreateContentView() {
        Context context = getContext();

        CardView cardView = new CardView(getContext());
        cardView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        cardView.setCardElevation(3f);
        cardView.setUseCompatPadding(true);
        cardView.setRadius(DensityUtils.dp2px(context, 5f));

        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);//设置横向
        rootView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        this.leftAdapter = new CategoryLeftAdapter(context);
        this.leftAdapter.setOnLeftItemClick(new Function<CategoryEntity>() {
            @Override
            public void run(CategoryEntity entity) {
                // Fills the right column first; when children is non-null, this also inserts the
                // id -1 entry into entity.children itself, which is why the filter below keeps
                // only ids above zero.
                rightAdapter.setNewData(entity.children);
                List<CategoryEntity> old = CollectionCompat.filter(entity.children, new FilterExpressionAdapter<CategoryEntity>() {
                    @Override
                    public boolean filter(CategoryEntity categoryEntity) {
                        return categoryEntity.id > 0;
                    }
                });
                // no real sub-categories: pick the first-level category directly
                if (entity.id < 0 || old.isEmpty()) {
                    // For example, id 7 whose children hold only the added -1 entry gives an empty
                    // old list, so the popup closes and 7 is reported with its own entity.
                    dismiss();
                    if (itemClick != null) {
                        itemClick.run(entity.id, entity);
                    }
                }
            }
        });
        rootView.addView(createRecyclerView(context, this.leftAdapter, true));

        this.rightAdapter = new CategoryRightAdapter(context);
        this.rightAdapter.setOnRightItemClick(new Function<CategoryEntity>() {
            @Override
            public void run(CategoryEntity entity) {
                // The parent is found through the left list's selected flag rather than being
                // stored; with nothing selected, the tap is ignored and the popup stays open.
                CategoryEntity find = CollectionCompat.find(leftAdapter.getDatas(), new FilterExpressionAdapter<CategoryEntity>() {
                    @Override
                    public boolean filter(CategoryEntity categoryEntity) {
                        return categoryEntity.selected;
                    }
                });
                if (find == null) {
                    return;
                }
                if (itemClick != null) {
                    // Dismissal happens only when a callback is set, unlike in the left column.
                    dismiss();
                    // The id -1 entry stands for the whole parent: with parent id 12, it reports
                    // (12, parent), while a child with id 40 reports (12, child).
                    if (entity.id < 0) {
                        itemClick.run(find.id, find);
                    } else {
                        itemClick.run(find.id, entity);
                    }
                }
            }
        });
        rootView.addView(createRecyclerView(context, this.rightAdapter, false));

        cardView.addView(rootView);
        return cardView;
    }

    public void setData(List<CategoryEntity> data) {
        // Only the left column is replaced; the right column keeps whatever children it showed
        // before.
        List<CategoryEntity> datas = leftAdapter.getDatas();
        datas.clear();
        datas.addAll(data);
        leftAdapter.notifyDataSetChanged();
    }

    public void setIndex(Integer category, int finalTwoCategoryId) {
        List<CategoryEntity> datas = leftAdapter.getDatas();
        for (CategoryEntity datum : datas) {
            // Re-flags every left entry so that only those with the given id stay selected; an
            // unknown id leaves none selected.
            datum.selected = datum.id == category;
        }
        leftAdapter.notifyDataSetChanged();
        int index = CollectionCompat.indexOf(datas, new FilterExpressionAdapter<CategoryEntity>() {
            @Override
            public boolean filter(CategoryEntity categoryEntity) {
                return categoryEntity.id == category;
            }
        });
        // An unknown category falls back to the first left entry's children even though no left
        // entry is flagged; for example, ids 1, 2, 3 with category 9 show the children of 1.
        if (index < 0) index = 0;
        // Only an empty left list reaches this, because index is then 0 and size is 0; the right
        // column is left untouched.
        if (index >= datas.size()) {
            return;
        }
        CategoryEntity categoryEntity = datas.get(index);
        // finalTwoCategoryId decides which child is flagged, following the rules in
        // CategoryRightAdapter.setNewData.
        rightAdapter.setNewData(categoryEntity.children, finalTwoCategoryId);
    }

    /**
     * Adapter for the left column; a tap flags one entry at a time, and the flag lives on the
     * entities that the popup also reads.
     */
    public static class CategoryLeftAdapter extends CommonAdapter<CategoryEntity> {
        private final ColorStateList textColor;
        private Function<CategoryEntity> onLeftItemClick;

        public void setOnLeftItemClick(Function<CategoryEntity> onLeftItemClick) {
            this.onLeftItemClick = onLeftItemClick;
        }

        public CategoryLeftAdapter(Context context) {
            super(context, R.layout.item_market_goods_category, new ArrayList<>());
            textColor = context.getResources().getColorStateList(R.color.market_goods_category);
        }

        @Override
        protected void convert(ViewHolder holder, CategoryEntity categoryEntity, int position) {
            TextView text = holder.getView(R.id.market_goods_category_name);
            text.setText(categoryEntity.categoryName);
            text.setTextColor(textColor);
            text.setSelected(categoryEntity.selected);

            holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Clears every flag before setting the tapped one, which keeps a single
                    // selection, and redraws all rows before the callback so the highlight is
                    // current when the right column refills.
                    for (CategoryEntity datum : mDatas) {
                        datum.selected = false;
                    }
                    categoryEntity.selected = true;
                    notifyDataSetChanged();
                    if (onLeftItemClick != null) {
                        onLeftItemClick.run(categoryEntity);
                    }
                }
            });
        }
    }

    /**
     * Adapter for the right column; it only forwards taps and leaves the selection flags as
     * setNewData last set them.
     */
    public static class CategoryRightAdapter extends CommonAdapter<CategoryEntity> {
        private final ColorStateList textColor;
        private Function<CategoryEntity> onRightItemClick;

        public void setOnRightItemClick(Function<CategoryEntity> onRightItemClick) {
            this.onRightItemClick = onRightItemClick;
        }

        /**
         * The list passed in is modified and then copied into the adapter's list, so the caller's
         * children list keeps the added entry and the new flags.
         */
        public void setNewData(List<CategoryEntity> children, int index) {
            if (children == null) {
                children = new ArrayList<>();
            }
            // leading "all" entry with id -1
            CategoryEntity all = new CategoryEntity(-1, "全部");
            // The contains check relies on CategoryEntity.equals, and it is what stops repeated
            // calls with the same list from adding a second entry.
            if (!children.contains(all)) {
                children.add(0, all);
            }
            // When no child equals index, only the first entry is flagged. Flags on the other
            // entries are cleared.
            if (!children.contains(new CategoryEntity(index, ""))) {
                for (CategoryEntity categoryEntity : children) {
                    categoryEntity.selected = false;
                }
                children.get(0).selected = true;
            }else {
                // Flags by id: with ids -1, 40, 41 and index 41, only the last entry is selected.
                for (CategoryEntity categoryEntity : children) {
                    categoryEntity.selected = categoryEntity.id == index;
                }
            }
            this.mDatas.clear();
            this.mDatas.addAll(children);
            notifyDataSetChanged();
        }

        public void setNewData(List<CategoryEntity> children) {
            // Passes -1, the id of the leading entry, so either branch ends with that entry
            // flagged whenever it sits first.
            setNewData(children, -1);
        }

        public CategoryRightAdapter(Context context) {
            super(context, R.layout.item_market_goods_category, new ArrayList<>());
            textColor = context.getResources().getColorStateList(R.color.market_goods_category);
        }

        @Override
        protected void convert(ViewHolder holder, CategoryEntity categoryEntity, int position) {
            TextView text = holder.getView(R.id.market_goods_category_name);
            text.setText(categoryEntity.categoryName);
            text.setTextColor(textColor);
            text.setSelected(categoryEntity.selected);


            holder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (onRightItemClick != null) {
                        onRightItemClick.run(categoryEntity);
                    }
                }
            });
        }
    }
}
