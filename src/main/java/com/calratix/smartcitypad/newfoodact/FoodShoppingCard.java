/*
 * Builds a draggable cart badge view from a layout, which the host adds to a root container with
 * attachView. Tapping it opens NewFoodGetRightDialog for the current table, or shows a toast
 * asking for a table when none is set. queryCount reads the stored food entries for the table's
 * facilityId through GreenDaoUtils and shows their summed counts on the badge. The badge is hidden
 * when there is no table or no entries. Callers set the table with setTablePageList before calling
 * queryCount, and visibleContent shows or hides the whole view.
 */
package com.calratix.smartcitypad.newfoodact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newfooddialog.NewFoodGetRightDialog;
import com.calratix.smartcitypad.view.DragFrameLayout;

import java.util.List;

public class FoodShoppingCard {

    private Context mContext;
    private DragFrameLayout dragFrameLayout;
    private TextView countTextView;

    /**
     * Current table; null hides the badge in queryCount and turns a tap into a toast.
     */
    private TablePageList tablePageList;

    public void setTablePageList(TablePageList tablePageList) {
        this.tablePageList = tablePageList;
    }

    public FoodShoppingCard(Context context) {
        mContext = context;
        // Inflated without a parent so attachView can add it later with its own layout params.
        dragFrameLayout = (DragFrameLayout) LayoutInflater.from(context).inflate(R.layout.view_food_drag, null);
        countTextView = dragFrameLayout.findViewById(R.id.iv_count);
        dragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                if (tablePageList != null) {
                    new NewFoodGetRightDialog(mContext, tablePageList).show();
                } else {
                    CommToast.showCenterMessage("请选择桌台");
                }
            }
        });
    }

    public void attachView(ViewGroup root) {
        // Filling the root on both axes lets the drag layer move anywhere within it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(dragFrameLayout, layoutParams);
    }

    public void queryCount() {
        if (tablePageList == null) {
            countTextView.setVisibility(View.GONE);
        } else {
            List<NewShopFoodBean> list = GreenDaoUtils.getInstance().getList(tablePageList.facilityId);
            // Null and empty lists are both treated as an empty cart.
            if (list == null || list.size() == 0) {
                countTextView.setVisibility(View.GONE);
            } else {
                int i = 0;
                for (NewShopFoodBean bean : list) {
                    // Sums quantities, not rows: entries with counts 2 and 3 show "5".
                    i += bean.getFoodCount();
                }
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(String.valueOf(i));
            }
        }
    }

    public void visibleContent(boolean visible) {
        if (dragFrameLayout != null) {
            dragFrameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
