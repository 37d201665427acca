/*
 * Lets the user move part of a table's order onto another table. The left list holds the current
 * order's dishes, the right list holds the dishes to move, and a spinner picks the target table.
 * onCreate wires the views and starts two requests: one fills the left list with the order
 * details, the other fills the spinner with tables whose status is 0. Item taps, the select-all
 * buttons and the two action views shift selection and entries between the two adapters, and each
 * change recomputes the header totals, counts and icons. Confirming validates the choices,
 * dismisses the dialog and hands a DismantlingEntity to the listener.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.StringExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class DismantlingDialog extends Dialog {

    /**
     * The table whose order is being split; it supplies the title, the left header name and the
     * orderId used both by the detail request and in the result.
     */
    private final TableInfoEntity tableInfo;

    public DismantlingDialog(Context context, TableInfoEntity tableInfo) {
        super(context, R.style.circle_base_dialog_style);
        this.tableInfo = tableInfo;
    }

    private TextView leftContentText;
    private TextView leftCountText;
    private TextView rightContentText;
    private TextView rightCountText;
    private ImageView leftSelectAllView;
    private ImageView rightSelectAllView;
    private Spinner spinner;

    private View leftActionView;
    private View rightActionView;

    private DismantlingItemAdapter leftAdapter;
    private DismantlingItemAdapter rightAdapter;

    /**
     * Set in dismiss; both network callbacks check it so that a response arriving after the dialog
     * is gone does not touch its views.
     */
    private boolean dispose;
    /**
     * Name of the target table shown in the right header; sure matches it against facilityName in
     * tableInfos to find the table record.
     */
    private String selectTableName;

    /**
     * Tables with status 0, in the same order as the spinner entries, so a spinner position
     * indexes straight into this list; stays null until loadTables succeeds.
     */
    private List<TableInfoEntity> tableInfos;
    private Function<DismantlingEntity> onDismantlingValueListener;

    public void setOnDismantlingValueListener(Function<DismantlingEntity> onDismantlingValueListener) {
        this.onDismantlingValueListener = onDismantlingValueListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_view_dismantling);
        TextView titleView = findViewById(R.id.dismantlingTitleView);
        titleView.setText(tableInfo.facilityName + "-拆台");

        initViews();
        // Both requests run at the same time and either may finish first, which is why the right
        // header is recomputed after the tables load.
        loadDetail();
        loadTables();
        findViewById(R.id.dismantlingCancelView).setOnClickListener(view -> dismiss());
        findViewById(R.id.dismantlingSureView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
        // Toggle: if every entry is already selected, all are cleared, otherwise all are selected;
        // for example, 2 of 3 selected becomes 3 of 3.
        leftSelectAllView.setOnClickListener(view -> {
            List<OrderDetailDOSEntity> datas = leftAdapter.getDatas();
            if (datas.isEmpty()) return;
            boolean selectAll = selectAll(datas);
            for (OrderDetailDOSEntity orderDetailDOSEntity : datas) {
                orderDetailDOSEntity.select = !selectAll;
            }
            leftAdapter.notifyDataSetChanged();
            calculateLeftAmount();
            calculateLeftCount();
            updateSelectStatus(true);
        });
        rightSelectAllView.setOnClickListener(view -> {
            List<OrderDetailDOSEntity> datas = rightAdapter.getDatas();
            if (datas.isEmpty()) return;
            boolean selectAll = selectAll(datas);
            for (OrderDetailDOSEntity orderDetailDOSEntity : datas) {
                orderDetailDOSEntity.select = !selectAll;
            }
            rightAdapter.notifyDataSetChanged();
            calculateRightAmount();
            calculateRightCount();
            updateSelectStatus(false);
        });
        // Moves the selected left entries to the end of the right list with their flags reset;
        // nothing happens when none are selected.
        leftActionView.setOnClickListener(view -> {
            List<OrderDetailDOSEntity> datas = leftAdapter.getDatas();
            if (datas.isEmpty()) return;
            List<OrderDetailDOSEntity> list = removeList(datas);
            if (list.isEmpty()) return;
            // removeList has already taken the moved entries out of datas; the copy keeps
            // setNewData's clear from emptying the very list it is about to add from, if getDatas
            // returns the adapter's backing list.
            leftAdapter.setNewData(new ArrayList<>(datas));
            rightAdapter.appendData(list);
            calculateLeftAmount();
            calculateLeftCount();
            calculateRightAmount();
            calculateRightCount();
            // Both icons are refreshed because both lists changed in size and selection.
            updateSelectStatus(true);
            updateSelectStatus(false);
        });
        // Mirror of the left action: moves the selected right entries back to the end of the left
        // list.
        rightActionView.setOnClickListener(view -> {
            List<OrderDetailDOSEntity> datas = rightAdapter.getDatas();
            if (datas.isEmpty()) return;
            List<OrderDetailDOSEntity> list = removeList(datas);
            if (list.isEmpty()) return;
            rightAdapter.setNewData(new ArrayList<>(datas));
            leftAdapter.appendData(list);
            calculateLeftAmount();
            calculateLeftCount();
            calculateRightAmount();
            calculateRightCount();
            updateSelectStatus(true);
            updateSelectStatus(false);
        });
    }

    private void sure() {
        // Checks run in order (target name, matching table record, at least one dish kept, at
        // least one dish moved); the first failure shows a toast and keeps the dialog open.
        if (TextUtils.isEmpty(selectTableName)) {
            ToastUitl.showShort("请选择桌台!");
            return;
        }
        TableInfoEntity tableInfoEntity = CollectionCompat.find(tableInfos,
                candidate -> TextUtils.equals(candidate.facilityName, selectTableName));
        if (tableInfoEntity == null) {
            ToastUitl.showShort("桌台信息获取失败!");
            return;
        }
        List<OrderDetailDOSEntity> leftDatas = leftAdapter.getDatas();
        if (leftDatas.isEmpty()) {
            ToastUitl.showShort("至少保留一个菜品!");
            return;
        }
        List<OrderDetailDOSEntity> datas = rightAdapter.getDatas();
        if (datas.isEmpty()) {
            ToastUitl.showShort("请选择菜品!");
            return;
        }
        // The amount covers every right entry, selected or not, since the whole right list becomes
        // the new order.
        double calculateAmount = calculateAmount(datas);
        // Dismissing first sets dispose and cancels the pending requests, so the listener runs
        // with the dialog already closed.
        dismiss();
        List<Integer> list = CollectionCompat.map(datas, orderDetailDOSEntity -> orderDetailDOSEntity.detailId);
        DismantlingEntity entity = new DismantlingEntity(tableInfoEntity.facilityId, tableInfo.orderId, list, calculateAmount);
        NullSafeObject.execute(onDismantlingValueListener, fn -> fn.run(entity));
    }

    /**
     * 选中之后移除并且将选择状态恢复为未选
     *
     * @param list 数据list
     * @return 返回选中的
     */
    private List<OrderDetailDOSEntity> removeList(List<OrderDetailDOSEntity> list) {
        // The iterator's remove lets entries be dropped while looping; the given list is changed
        // in place, and the returned entries keep their original order.
        List<OrderDetailDOSEntity> retList = new ArrayList<>();
        Iterator<OrderDetailDOSEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            OrderDetailDOSEntity next = iterator.next();
            if (next.select) {
                next.select = false;
                iterator.remove();
                retList.add(next);
            }
        }
        return retList;
    }

    /**
     * 计算金额
     */
    private void calculateRightAmount() {
        List<OrderDetailDOSEntity> list = rightAdapter.getDatas();
        double v = calculateAmount(list);
        // Shows the fallback text until a target table name is known, followed by the formatted
        // sum of the whole right list in parentheses.
        String s = TextUtils.isEmpty(selectTableName) ? "无" : selectTableName;
        rightContentText.setText(s + "(" + MathHelper.decimalFormat(v) + ")");
    }

    /**
     * 计算选中的数量
     */
    private void calculateRightCount() {
        List<OrderDetailDOSEntity> list = rightAdapter.getDatas();
        int count = calculateCount(list);
        // Written as selected/total; for example, 1 of 4 entries selected gives "1/4".
        rightCountText.setText(count + "/" + list.size());
    }

    /**
     * Sums sellNum times modifyPrice over the whole list regardless of selection, e.g. 2 x 12.5 +
     * 1 x 8.0 gives 33.0. An empty list gives 0.
     */
    private double calculateAmount(List<OrderDetailDOSEntity> list) {
        double d = 0;
        for (OrderDetailDOSEntity orderDetailDOSEntity : list) {
            d += orderDetailDOSEntity.sellNum * orderDetailDOSEntity.modifyPrice;
        }
        return d;
    }

    /**
     * True only when the list is non-empty and every entry is selected, so an empty side always
     * shows the unselected icon.
     */
    private boolean selectAll(List<OrderDetailDOSEntity> list) {
        if (list.isEmpty()) return false;

        for (OrderDetailDOSEntity entity : list) {
            if (!entity.select) {
                return false;
            }
        }
        return true;
    }

    private int calculateCount(List<OrderDetailDOSEntity> list) {
        int n = 0;
        for (OrderDetailDOSEntity orderDetailDOSEntity : list) {
            if (orderDetailDOSEntity.select) {
                n++;
            }
        }
        return n;
    }

    /**
     * 计算金额
     */
    private void calculateLeftAmount() {
        List<OrderDetailDOSEntity> list = leftAdapter.getDatas();
        double v = calculateAmount(list);
        // The left header always uses the original table's name, with the sum over every entry
        // still on the left.
        leftContentText.setText(tableInfo.facilityName + "(" + MathHelper.decimalFormat(v) + ")");
    }

    /**
     * 计算选中的数量
     */
    private void calculateLeftCount() {
        List<OrderDetailDOSEntity> list = leftAdapter.getDatas();
        int count = calculateCount(list);
        leftCountText.setText(count + "/" + list.size());
    }

    private void initViews() {
        spinner = findViewById(R.id.dismantlingSpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Ignores a negative position.
                if (position < 0) return;
                // tableInfos may still be null or out of step with the spinner; the catch only
                // logs, and selectTableName keeps its previous value.
                try {
                    TableInfoEntity entity = tableInfos.get(position);
                    selectTableName = entity.facilityName;
                    // Refreshes the right header so it shows the newly chosen table name.
                    calculateRightAmount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        leftActionView = findViewById(R.id.dismantlingLeftAction);
        rightActionView = findViewById(R.id.dismantlingRightAction);
        leftContentText = findViewById(R.id.dismantlingLeftContentText);
        leftCountText = findViewById(R.id.dismantlingLeftCountText);
        rightContentText = findViewById(R.id.dismantlingRightContentText);
        rightCountText = findViewById(R.id.dismantlingRightCountText);
        leftSelectAllView = findViewById(R.id.dismantlingLeftSelect);
        rightSelectAllView = findViewById(R.id.dismantlingRightSelect);
        leftSelectAllView.setImageResource(R.mipmap.weixuan_yuan_2x);
        rightSelectAllView.setImageResource(R.mipmap.weixuan_yuan_2x);

        RecyclerView leftRecyclerView = findViewById(R.id.dismantlingLeftDishList);
        leftRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // A 12dp gap on the left, top and right of each item and none below, so rows are
            // separated by a single top gap.
            private final int space = DensityUtils.dp2px(getContext(), 12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(space, space, space, 0);
            }
        });
        leftAdapter = new DismantlingItemAdapter(getContext());
        // The adapter has already flipped the entry's flag before this runs, so this only
        // refreshes the select-all icon and the left totals.
        leftAdapter.setOnItemClick(orderDetailDOSEntity -> {
            updateSelectStatus(true);
            calculateLeftAmount();
            calculateLeftCount();
        });
        leftRecyclerView.setAdapter(leftAdapter);

        RecyclerView rightRecyclerView = findViewById(R.id.dismantlingRightDishList);
        rightRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int space = DensityUtils.dp2px(getContext(), 12);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(space, space, space, 0);
            }
        });
        rightAdapter = new DismantlingItemAdapter(getContext());
        rightAdapter.setOnItemClick(orderDetailDOSEntity -> {
            updateSelectStatus(false);
            calculateRightAmount();
            calculateRightCount();
        });
        rightRecyclerView.setAdapter(rightAdapter);
    }

    /**
     * 刷新全选的状态
     */
    private void updateSelectStatus(boolean left) {
        // The selected icon appears only when every entry on that side is selected; a side that
        // has just been emptied reverts to the unselected icon.
        if (left) {
            List<OrderDetailDOSEntity> datas = leftAdapter.getDatas();
            if (selectAll(datas)) {
                leftSelectAllView.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                leftSelectAllView.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
        } else {
            List<OrderDetailDOSEntity> datas = rightAdapter.getDatas();
            if (selectAll(datas)) {
                rightSelectAllView.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                rightSelectAllView.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
        }
    }

    @Override
    public void dismiss() {
        // Set before the superclass dismiss, so any callback delivered afterwards sees the dialog
        // as disposed.
        dispose = true;
        super.dismiss();
        // These tags match those passed to buildPostRequest in loadDetail and loadTables.
        HttpManager.cancel("miniappOrder/order/selOrderDetailByOrderId");
        HttpManager.cancel("miniappOrder/table/pageList");
    }

    private void loadDetail() {
        Progress.show(getContext());
        HttpManager.buildPostRequest("miniappOrder/order/selOrderDetailByOrderId",
                        "miniappOrder/order/selOrderDetailByOrderId", new ApiParameter().add("orderId", tableInfo.orderId))
                .execute(new SubscriberNetCallBack<FoodOrderDetailEntity>() {
                    @Override
                    protected void onSuccess(FoodOrderDetailEntity entity, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            // Replaces the left list with the order's details; the right list
                            // stays empty until the user moves entries.
                            leftAdapter.setNewData(entity.orderDetailDOS);
                            calculateLeftAmount();
                            calculateLeftCount();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (!dispose) {
                            Progress.dismiss();
                            ToastUitl.showShort(message);
                        }
                    }
                });
    }

    private void loadTables() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tableStatus", "");
        // Page 1 with 10000 rows asks for the tables in a single page.
        map.put("page", 1);
        map.put("rows", 10000);
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        if (shopInfo != null) {
            // shopId is sent only when shop info is available.
            map.put("shopId", shopInfo.getId());
        }
        map.put("categoryId", "");
        HttpManager.buildPostRequest("miniappOrder/table/pageList", "miniappOrder/table/pageList",
                        map)
                .execute(new SubscriberNetCallBack<List<TableInfoEntity>>() {
                    @Override
                    protected void onSuccess(List<TableInfoEntity> list, int id) {
                        if (!dispose) {
                            List<TableInfoEntity> filter = CollectionCompat.filter(list, new FilterExpressionAdapter<TableInfoEntity>() {
                                @Override
                                public boolean filter(TableInfoEntity tableInfoEntity) {
                                    // Keeps only tables whose tableStatus is 0 as choices.
                                    return tableInfoEntity.tableStatus == 0;
                                }
                            });
                            tableInfos = filter;
                            setSpinnerData(filter);
                            // Re-renders the right header, since setSpinnerData may have just set
                            // selectTableName to the first table.
                            calculateRightAmount();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (!dispose) {
                            ToastUitl.showShort(message);
                        }
                    }
                });
    }

    private void setSpinnerData(List<TableInfoEntity> list) {
        List<String> strings = CollectionCompat.map(list, new StringExpressionAdapter<TableInfoEntity>() {
            @Override
            public String map(TableInfoEntity tableInfoEntity) {
                return tableInfoEntity.facilityName;
            }
        });
        spinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, strings));
        // Pre-selects the first name; an empty list leaves selectTableName unset, so sure then
        // asks the user to pick a table.
        if (strings.size() > 0) {
            selectTableName = strings.get(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            Point point = ScreenUtils.getScreenSize(getContext());
            // 70% of the screen width by the full height minus 70dp; for example, a
            // 1920-pixel-wide screen gives a 1344-pixel width.
            layoutParams.width = (int) (point.x * 0.7);
            layoutParams.height = point.y - DensityUtils.dp2px(getContext(), 70);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Shared by both lists; it toggles each entry's select flag on tap and reports the tapped
     * entry through onItemClick.
     */
    public static class DismantlingItemAdapter extends CommonAdapter<OrderDetailDOSEntity> {

        public DismantlingItemAdapter(Context context) {
            // Starts from its own mutable empty list, which setNewData and appendData then fill.
            super(context, R.layout.item_order_dismantling, new ArrayList<>());
        }

        private Function<OrderDetailDOSEntity> onItemClick;

        public void setOnItemClick(Function<OrderDetailDOSEntity> onItemClick) {
            this.onItemClick = onItemClick;
        }

        @Override
        protected void convert(ViewHolder viewHolder, OrderDetailDOSEntity entity, int i) {
            // The label is the price in parentheses followed by the spec name.
            viewHolder.setText(R.id.orderDismantlingNameText, "(" + MathHelper.decimalFormat(entity.modifyPrice) + ")" + entity.goodsSpecName);
            viewHolder.setImageResource(R.id.orderDismantlingSelectImg, entity.select ? R.mipmap.xuanzhong_yuan_2x : R.mipmap.weixuan_yuan_2x);
            // The listener is rebound on every bind and captures this entity and position; the
            // toggle is redrawn through notifyItemChanged with the entity as payload.
            viewHolder.getConvertView().setOnClickListener(view -> {
                entity.select = !entity.select;
                notifyItemChanged(i, entity);
                // Runs after the toggle, so the dialog reads the updated flag when it recounts.
                NullSafeObject.execute(onItemClick, orderDetailDOSEntityFunction -> orderDetailDOSEntityFunction.run(entity));
            });
        }

        public void setNewData(List<OrderDetailDOSEntity> orderDetailDOS) {
            // Clears before adding, so passing the adapter's own backing list would leave it
            // empty; this is why the callers pass a copy.
            mDatas.clear();
            mDatas.addAll(orderDetailDOS);
            notifyDataSetChanged();
        }

        public void appendData(List<OrderDetailDOSEntity> list) {
            // New entries go to the end, after the existing ones.
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }
}
