/*
 * Shows a staff picker dialog. It loads a staff list from one of two endpoints chosen by
 * isTakeout, preselects the entry matching staffId, and lets the user pick a single row. On
 * confirm it closes itself and passes the chosen StaffListEntity to the OnStaffSelectListener.
 * onCreate wires the buttons and the list, then calls loadData, whose callbacks fill the adapter's
 * own list. Selection state lives on each entity's select field, which findSelectEntity reads
 * back. The dispose flag set in dismiss, together with the shared request tag, keeps late
 * responses from touching the views after the dialog closes.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.StaffListEntity;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class UpdateSaleDialog extends Dialog {

    /**
     * Tag sent with the staff request and passed to HttpManager.cancel, so dismiss targets that
     * same request.
     */
    private static final Object TAG_COOK_LIST = "tag_cook_list";
    private CommonAdapter<StaffListEntity> adapter;
    private PageStatusHelper pageStatusHelper;
    /**
     * Staff to preselect; values of zero or below skip preselection in onSuccess, and a match on
     * either id or backUserId counts.
     */
    private final int staffId;
    private final boolean isTakeout;//是否为外卖
    /**
     * Set once in dismiss and never cleared; both network callbacks check it and return without
     * touching views.
     */
    private boolean dispose;//是否注销

    public interface OnStaffSelectListener {
        void select(StaffListEntity staff);
    }

    /**
     * May stay null; it is read only when the confirm button is pressed.
     */
    private OnStaffSelectListener selectListener;

    public void setSelectListener(OnStaffSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public UpdateSaleDialog(Context context, int staffId, boolean isTakeout) {
        super(context, R.style.circle_base_dialog_style);
        this.staffId = staffId;
        this.isTakeout = isTakeout;
    }

    /**
     * Sizes the window each time it starts: 40% of the screen width, and the full screen height
     * less 70 dp. On a 1920x1200 screen where 70 dp is 140 px, that gives 768 x 1060 px.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int heightDP = DensityUtils.dp2px(getContext(), 70);
            Point size = ScreenUtils.getScreenSize(getContext());
            layoutParams.width = (int) (0.4 * size.x);
            layoutParams.height = (size.y - heightDP);
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_select_sale);
        // Cancel goes through the overridden dismiss, so it also cancels the load.
        findViewById(R.id.staffCancelView).setOnClickListener(v -> dismiss());
        findViewById(R.id.staffSureView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffListEntity entity = findSelectEntity();
                // Confirm is blocked with a toast until some row has select set.
                if (entity == null) {
                    ToastUitl.showShort("请选择服务员!");
                    return;
                }
                // Dismiss runs before the callback, so the load is already cancelled and dispose
                // is set by the time the listener receives the staff.
                dismiss();
                NullSafeObject.execute(selectListener, (OnStaffSelectListener listener) -> listener.select(entity));
            }
        });
        RecyclerView staffListView = findViewById(R.id.staffListView);
        pageStatusHelper = new PageStatusHelper(getContext());
        pageStatusHelper.bindView(staffListView);
        // Tapping the error state retries the same request.
        pageStatusHelper.setOnErrorClickListener(v -> loadData());
        // The adapter must exist before it is attached and before loadData's callback fills
        // adapter.getDatas().
        initAdapter();
        staffListView.setAdapter(adapter);
        loadData();
    }

    /**
     * Returns the first row with select set, or null when none is; if preselection marked several
     * rows, the earliest one wins.
     */
    private StaffListEntity findSelectEntity() {
        for (StaffListEntity staff : adapter.getDatas()) {
            if (staff.select) return staff;
        }
        return null;
    }

    private void initAdapter() {
        adapter = new CommonAdapter<StaffListEntity>(getContext(), R.layout.item_select_staff, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, StaffListEntity item, int position) {
                // The icon follows the entity's select flag, so rows must be redrawn after any
                // flag change.
                holder.setImageResource(R.id.staffSelectImg, item.select ? R.mipmap.xuanzhong_yuan_2x : R.mipmap.weixuan_yuan_2x);
                holder.setText(R.id.staffNameText, item.getUserName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Single choice: clear every flag, then set the tapped one.
                List<StaffListEntity> datas = adapter.getDatas();
                for (StaffListEntity select : datas) {
                    select.select = false;
                }
                // If position is out of range, get throws and the exception is printed. All rows
                // are then left unselected with no redraw.
                try {
                    StaffListEntity staffListEntity = datas.get(position);
                    staffListEntity.select = true;
                    // Redraws every row so the icon of the old selection is updated too.
                    adapter.notifyItemRangeChanged(0, datas.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        // dispose is set before cancelling, so any callback already in flight is ignored.
        dispose = true;
        HttpManager.cancel(TAG_COOK_LIST);
        super.dismiss();
    }

    private void loadData() {
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        // The takeout path is sent only shopId; the other path also gets paging and roleCode Y.
        String path = isTakeout ? "miniappOrder/order/scFoodRider/pageList" : "miniappOrder/user/listPageBackUserDO";
        HashMap<String, Object> param = new HashMap<>();
        if (!isTakeout) {
            param.put("pageNo", 1);
            // Page 1 with size 10000 means one request returns the whole list, up to that many
            // rows.
            param.put("pageSize", 10000);
            param.put("roleCode", "Y");
        }
        param.put("shopId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest(TAG_COOK_LIST, path, param)
                .execute(new SubscriberNetCallBack<List<StaffListEntity>>() {
                    @Override
                    protected void onSuccess(List<StaffListEntity> response, int id) {
                        // Skipped once dismissed, so a closed dialog's views are never updated.
                        if (!dispose) {
                            pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                            for (StaffListEntity entity : response) {
                                // Preselection is checked before the takeout remap below, so it
                                // matches the server's id or backUserId. Example: staffId 7 with
                                // id 3 and backUserId 7 is selected, and for takeout its id then
                                // becomes 7.
                                if (staffId > 0) {
                                    entity.select = (entity.id == staffId || entity.backUserId == staffId);
                                }
                                // Takeout rows are normalized so that id and user name come from
                                // backUserId and backUserName, which is what the list shows and
                                // the listener receives.
                                if (isTakeout) {
                                    entity.id = entity.backUserId;
                                    entity.setUserName(entity.backUserName);
                                }
                            }
                            // Replaces the contents of the adapter's own list in place instead of
                            // swapping in a new list.
                            List<StaffListEntity> datas = adapter.getDatas();
                            datas.clear();
                            datas.addAll(response);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    protected void onFailure(String errorMsg) {
                        // Also skipped after dismiss, so no toast appears for a cancelled request.
                        if (!dispose) {
                            pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                            ToastUitl.showShort(errorMsg);
                        }
                    }
                });
    }

}
