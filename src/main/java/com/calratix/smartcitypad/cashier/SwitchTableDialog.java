/*
 * Shows a non-cancelable dialog that lists the shop's tables, filtered by a caller-supplied
 * expression, and lets the user pick exactly one. onCreate wires the title, the buttons and the
 * list, builds the adapter, then calls loadData. loadData shows a loading state and fetches every
 * table in a single page. It then filters the tables into the adapter, or shows an error state
 * whose click retries. Confirming requires a selected table; the dialog then dismisses and hands
 * that table to the listener. dismiss sets the dispose flag, which makes any network callback that
 * arrives later skip its UI updates.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

//切换桌台
public class SwitchTableDialog extends Dialog {

    /**
     * Receives the single table chosen when the user confirms.
     */
    public interface OnSelectTableListener {
        void select(TableInfoEntity entity);
    }

    private final String title;
    /**
     * Applied to every table the server returns; only tables that pass it are listed.
     */
    private final FilterExpressionAdapter<TableInfoEntity> filterExpressionAdapter;
    /**
     * Set by dismiss and checked by both load callbacks, so a response that arrives after
     * dismissal does not touch the views.
     */
    private boolean dispose;
    private OnSelectTableListener selectListener;
    private PageStatusHelper pageStatusHelper;
    private CommonAdapter<TableInfoEntity> adapter;


    public SwitchTableDialog(Context context, String title, FilterExpressionAdapter<TableInfoEntity> adapter) {
        super(context, R.style.circle_base_dialog_style);
        this.title = title;
        this.filterExpressionAdapter = adapter;
    }

    public void setSelectListener(OnSelectTableListener selectListener) {
        this.selectListener = selectListener;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Resizes the window on every start to 35% of the screen width and the screen height less
        // 120dp; for example, a 1920 px wide screen gives 672 px.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            Point size = ScreenUtils.getScreenSize(getContext());
            int width = (int) (size.x * 0.35);
            int height = size.y - DensityUtils.dp2px(getContext(), 120.0F);
            param.width = width;
            param.height = height;
            window.setAttributes(param);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; only the cancel and confirm
        // buttons do.
        setCancelable(false);
        setContentView(R.layout.dialog_view_select_sale);
        ((TextView) findViewById(R.id.staffTitleView)).setText(title);
        findViewById(R.id.staffCancelView).setOnClickListener(v -> dismiss());
        findViewById(R.id.staffSureView).setOnClickListener(v -> {
            List<TableInfoEntity> datas = adapter.getDatas();

            // The click handler keeps at most one item selected, so find returns that item or
            // null.
            TableInfoEntity entity = CollectionCompat.find(datas, obj -> obj.select);
            if (entity == null) {
                ToastUitl.showShort("请选择桌台!");
                return;
            }
            // The dialog closes before the listener runs, so the listener sees the dialog already
            // dismissed.
            dismiss();
            NullSafeObject.execute(selectListener, selectOnSelectTableListener -> selectOnSelectTableListener.select(entity));
        });

        RecyclerView listView = (RecyclerView) findViewById(R.id.staffListView);

        // The helper must exist before loadData runs, because loadData sets the loading state on
        // it first.
        this.pageStatusHelper = new PageStatusHelper(getContext());
        pageStatusHelper.bindView(listView);
        pageStatusHelper.setOnErrorClickListener(v -> {
            loadData();
        });

        // The adapter is built before it is attached, and the confirm handler reads adapter at
        // click time.
        initAdapter();
        listView.setAdapter(adapter);

        loadData();
    }

    private void initAdapter() {
        adapter = new CommonAdapter<TableInfoEntity>(getContext(), R.layout.item_select_staff, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, TableInfoEntity entity, int position) {
                holder.setImageResource(R.id.staffSelectImg, entity.select ? R.mipmap.xuanzhong_yuan_2x : R.mipmap.weixuan_yuan_2x);
                holder.setText(R.id.staffNameText, entity.facilityName);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                List<TableInfoEntity> datas = adapter.getDatas();
                // Clearing every flag before setting one keeps the selection single; the whole
                // range is refreshed so that the old selection's icon is redrawn too.
                for (TableInfoEntity entity : datas) {
                    entity.select = false;
                }
                // A failed lookup, such as a stale position, only logs the stack trace, and the
                // selection stays cleared.
                try {
                    TableInfoEntity entity = datas.get(position);
                    entity.select = true;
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
        // Setting the flag before the superclass dismisses means any callback that runs after this
        // point skips its UI updates.
        dispose = true;
        super.dismiss();
    }

    private void loadData() {
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        HashMap<String, Object> param = new HashMap<>();
        // Empty status and category values, together with page 1 and 10000 rows, ask for all
        // tables in one page. shopId is sent only when shop info exists.
        param.put("tableStatus", "");
        param.put("page", 1);
        param.put("rows", 10000);
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        if (shopInfo != null) {
            param.put("shopId", shopInfo.getId());
        }
        param.put("categoryId", "");
        HttpManager.buildPostRequest("miniappOrder/table/pageList", "miniappOrder/table/pageList", param).
                execute(new SubscriberNetCallBack<List<TableInfoEntity>>() {
                    @Override
                    protected void onSuccess(List<TableInfoEntity> result, int id) {
                        if (!dispose) {
                            pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                            //筛选出来的数据
                            List<TableInfoEntity> finalData = CollectionCompat.filter(result, filterExpressionAdapter);
                            // Replaces the adapter's backing list in place, then refreshes the
                            // whole list.
                            List<TableInfoEntity> datas = adapter.getDatas();
                            datas.clear();
                            datas.addAll(finalData);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        if (!dispose) {
                            // The error state's click listener, set in onCreate, calls loadData
                            // again.
                            pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                            ToastUitl.showShort(errorMessage);
                        }
                    }
                });
    }
}
