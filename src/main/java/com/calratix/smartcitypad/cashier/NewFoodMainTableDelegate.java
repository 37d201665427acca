/*
 * Runs the grid of table cards: it sizes the columns, binds the table list, and turns each card
 * action from the adapter into a dialog, a server request and a notification. A card tap records
 * the table and asks the host container to open its right-side panel. Cleaning a table and
 * changing its staff each POST to the server. On success each one posts a RefreshTableEvent on
 * EventBus and sends a FoodMessage through FoodConnectionManager. The column count depends on the
 * screen width and on visibleRight, and onDestroy cancels both request tags.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.cashier.data.StaffListEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.newfooddialog.OpenTableEvent;
import com.calratix.smartcitypad.view.Progress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class NewFoodMainTableDelegate implements LifeCycleProvider {
    private final Context mContext;
    private final RecyclerView recyclerView;
    private final NewFoodMainTableInfoAdapter infoAdapter;
    private final NewFoodMainContainerView mHost;
    /**
     * When true, the grid gets only 60% of the usable width. Only getSpanCount reads it.
     */
    private boolean visibleRight;

    /**
     * Used both to build and to cancel the clean request. The staff update uses its URL path as
     * its tag instead, and onDestroy repeats that string.
     */
    private static final String TAG_CLEAN_TABLE = "clean_table";

    @Override
    public void onCreate(Object o) {

    }

    /**
     * Assigned only in the openRightView callback, so it keeps the last opened table until another
     * card is opened.
     */
    private TableInfoEntity currentTableInfo;

    public TableInfoEntity getCurrentTableInfo() {
        return currentTableInfo;
    }

    public NewFoodMainTableDelegate(Context context, RecyclerView recyclerView,
                                    NewFoodMainContainerView host) {
        mContext = context;
        this.recyclerView = recyclerView;
        mHost = host;
        // The cast expects the RecyclerView's default animator. Zero durations and no change
        // animations make refreshed cards redraw at once instead of fading between states.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
            animator.setAddDuration(0);
            animator.setRemoveDuration(0);
            animator.setMoveDuration(0);
            animator.setSupportsChangeAnimations(false);
            recyclerView.setItemAnimator(animator);
        }
        // Must run before any data arrives. With no layout manager yet, the span stays -1, which
        // never matches, so a GridLayoutManager is always installed here.
        changeSpanCount();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each card gets 10dp on every side, so neighbouring cards sit 20dp apart.
            // getSpanCount counts the same 10*2 in its per-card width.
            final int space = DensityUtils.dp2px(mContext, 10);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(space, space, space, space);

            }
        });
        infoAdapter = new NewFoodMainTableInfoAdapter(context);
        infoAdapter.setTableClickListener(new NewFoodMainTableInfoAdapter.OnTableClickListener() {
            @Override
            public void cleanTable(int position, TableInfoEntity entity) {
                // The dialog cannot be dismissed by tapping outside. The negative button has no
                // listener and only closes it.
                new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setTitle("清台提示")
                        .setMessage("是否清理完成?")
                        .setNegativeButton("取消", null)

                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The right panel closes as soon as the user confirms, before the
                                // server answers, and stays closed even if the request fails.
                                mHost.closeRightView();
                                cleanTableByServer(position, entity);
                            }
                        })
                        .show();
            }

            @Override
            public void updateSaleUser(int position, TableInfoEntity infoEntity) {
                // The dialog receives the table's current saleUserId. The staff member picked
                // there goes straight to the server with no second confirmation.
                UpdateSaleDialog dialog = new UpdateSaleDialog(mContext, infoEntity.saleUserId, false);
                dialog.setCancelable(false);
                dialog.setSelectListener(new UpdateSaleDialog.OnStaffSelectListener() {
                    @Override
                    public void select(StaffListEntity entity) {
                        updateSaleUserByServer(entity, infoEntity);
                    }
                });
                dialog.show();
            }

            @Override
            public void openRightView(int position, TableInfoEntity entity) {
                // Stored before the host opens the panel, so getCurrentTableInfo already returns
                // this table when the host asks.
                currentTableInfo = entity;
                mHost.openRightView(entity);
            }

        });
        recyclerView.setAdapter(infoAdapter);
    }


    //修改提供人员
    private void updateSaleUserByServer(StaffListEntity userEntity, TableInfoEntity infoEntity) {
        // Both callbacks dismiss the progress indicator, so it never stays up after the request
        // ends.
        Progress.show(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("facilityId", infoEntity.facilityId);
        map.put("shopId", Constant.getShopInfo().getId());
        map.put("saleUserId", userEntity.id);
        map.put("saleUserName", userEntity.getUserName());
        // The tag equals the URL path, and onDestroy cancels by this exact string.
        HttpManager.buildPostRequest("miniappOrder/table/updateSaleUser", "miniappOrder/table/updateSaleUser", map)
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("修改成功!");
                        EventBus.getDefault().post(new RefreshTableEvent());
                        FoodMessage message = new FoodMessage();
                        // After the table refresh, the new staff id and name are also sent over
                        // the FoodConnectionManager channel for this facility.
                        message.type = FoodRemoteType.MODIFY_WAITER;
                        message.facilityId = infoEntity.facilityId;
                        message.userId = userEntity.id;
                        message.userName = userEntity.getUserName();
                        FoodConnectionManager.getInstance().sendMessage(message);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    private void cleanTableByServer(int position, TableInfoEntity entity) {
        Progress.show(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("facilityId", entity.facilityId);
        map.put("shopId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest(TAG_CLEAN_TABLE, "miniappOrder/table/cleanTable", map)
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("清理成功!");
                        EventBus.getDefault().post(new RefreshTableEvent());
                        // The clean path also posts OpenTableEvent. Its FoodMessage carries only
                        // the facility id, with no user fields.
                        EventBus.getDefault().post(new OpenTableEvent());
                        FoodMessage message = new FoodMessage();
                        message.type = 10;
                        message.facilityId = entity.facilityId;
                        FoodConnectionManager.getInstance().sendMessage(message);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    private int getSpanCount() {
        // Example: a screen 1280px wide at a density factor of 2 loses 60px of margin, leaving
        // 1220px. Each card needs 300px, so 1220 / 300 gives 4 columns. With visibleRight,
        // (int)(1220 * 0.6) = 732, and 732 / 300 gives 2.
        final Point screenSize = ScreenUtils.getScreenSize(mContext);
        // 距离左右15dp
        int width = screenSize.x - DensityUtils.dp2px(mContext, 15 * 2);
        // 右侧占比40%
        if (visibleRight) {
            // The cast truncates toward zero before the division.
            width = (int) (width * 0.6);
        }
        // 每个卡片占用宽度总和
        final int w = DensityUtils.dp2px(mContext, 130 + 10 * 2);
        // Integer division drops any partial column.
        return width / w;
    }

    public void setTablesData(List<TableInfoEntity> data) {
        // Recomputes the columns first, so a change to visibleRight takes effect before the new
        // list is drawn.
        changeSpanCount();
        infoAdapter.setNewData(data);
    }

    public void addTableData(List<TableInfoEntity> response) {
        // Appends to the adapter's own list in place and redraws every card. The column count is
        // not recomputed here.
        infoAdapter.getDatas().addAll(response);
        infoAdapter.notifyDataSetChanged();
    }


    @Override
    public void stopAll() {
    }

    @Override
    public void onDestroy() {
        // Both tags must match the ones used when the requests were built, or the calls stay live.
        HttpManager.cancel(TAG_CLEAN_TABLE);
        HttpManager.cancel("miniappOrder/table/updateSaleUser");
    }

    public void setVisibleRight(boolean visibleRight) {
        // Only stores the flag. The grid keeps its column count until changeSpanCount or
        // setTablesData runs.
        this.visibleRight = visibleRight;
    }

    public void changeSpanCount() {
        int spanCount = -1;
        // The cast assumes any existing manager is a GridLayoutManager, the only type this class
        // installs.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            spanCount = layoutManager.getSpanCount();
        }
        // The layout manager is replaced only when the count differs, because a new manager lays
        // the grid out from scratch.
        if (spanCount != getSpanCount()) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, getSpanCount()));
        }
    }
}
