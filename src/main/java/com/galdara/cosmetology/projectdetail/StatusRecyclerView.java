/*
 * Shows ProjectType entries as a three-column grid of StatusLayout cells. setData turns a
 * UserInfoEntity into entries through ProjectTypeHelper, appends them to the adapter's own list
 * and refreshes every item. The span lookup and the item decoration both key off fixed adapter
 * positions, so they assume the entries arrive in a set order.
 */
package com.galdara.cosmetology.projectdetail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.projectdetail.data.ProjectType;
import com.galdara.cosmetology.projectdetail.data.UserInfoEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class StatusRecyclerView extends RecyclerView {

    private static final String TAG = "StatusRecyclerView";

    private GridLayoutManager gridLayoutManager;

    private ProjectTypeHelper typeHelper;

    public StatusRecyclerView(Context context) {
        super(context);
        init();
    }

    public StatusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    private void init() {
        typeHelper = new ProjectTypeHelper();

        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(gridLayoutManager);
        setHasFixedSize(true);
        setAdapter(new StatusAdapter(getContext(), R.layout.item_peoject_detail_service_type, new ArrayList<>()));
        addItemDecoration(new ItemDecoration());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0–10 take one column each and 11 onward take a full row. For example,
                // 0–8 fill three rows, 9 and 10 share the fourth with one column left empty, and
                // 11 starts the fifth row because it needs all three spans.
                return position < 11 ? 1 : 3;
            }
        });
    }

    /**
     * Appends rather than replaces, so calling it twice shows each entry twice; the list is the
     * one the adapter was given in init.
     */
    public void setData(UserInfoEntity data) {
        List<ProjectType> entityList = typeHelper.assembleData(data);
        List<ProjectType> list = ((StatusAdapter)getAdapter()).getDatas();
        list.addAll(entityList);
        getAdapter().notifyDataSetChanged();
    }

    private class StatusAdapter extends CommonAdapter<ProjectType> {
        private StatusAdapter(Context context, int layoutId, List<ProjectType> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProjectType projectType,
                int position) {
            // The item layout's root view must be a StatusLayout, or this cast throws
            // ClassCastException.
            StatusLayout layout = (StatusLayout)holder.getConvertView();
            layout.bindData(projectType);
        }
    }

    private class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            // Positions 9–11 get the larger z25 gap above them. Every other position gets z5,
            // including NO_POSITION (-1), which is returned for a view whose adapter position is
            // unknown.
            boolean nextIsTitle = position == 9 || position == 10 || position == 11;
            outRect.top = getResources().getDimensionPixelOffset(nextIsTitle ? R.dimen.z25 : R.dimen.z5);
        }
    }
}
