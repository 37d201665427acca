/*
 * Dialog that shows a stock item's balance in every shop and warehouse, plus the merchant-wide
 * total. onCreate binds the list and the close buttons, then loadData requests the figures for
 * stockId and fills the adapter and the total text. Closing the dialog by any path goes through
 * dismiss, which also cancels the pending request.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.AllStockEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

/**
 * <p>
 * <pre>
 *      desc   : 查看全部库存
 * </pre>
 */
public class AllStockDialog extends Dialog {
    /**
     * Sent as the stockId parameter; it picks which item's balances are loaded.
     */
    private final int stockId;
    private TextView allStockNumView;
    private CommonAdapter<AllStockEntity.StockBalanceList> adapter;

    public AllStockDialog(Context context, int stockId) {
        super(context, R.style.circle_base_dialog_style);
        this.stockId = stockId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_all_stock);
        // initViews must run first, because loadData's success callback writes into adapter and
        // allStockNumView.
        initViews();
        loadData();
    }

    private void initViews() {
        allStockNumView = findViewById(R.id.all_stock_txt_all_balance);
        findViewById(R.id.all_stock_fl_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.all_stock_txt_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        ((RecyclerView) findViewById(R.id.all_stock_list)).setAdapter(adapter = new CommonAdapter<AllStockEntity.StockBalanceList>(getContext(), R.layout.item_all_stock, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, AllStockEntity.StockBalanceList data, int position) {
                holder.setText(R.id.txt_stock_shop_name, data.shopName);
                holder.setText(R.id.txt_stock_warehouse_name, data.warehouseName);
                // The balance goes through MathHelper.decimalFormat and formatPrice, and "kg" is
                // appended only when isGram is 1; otherwise no unit is shown.
                holder.setText(R.id.txt_stock_num, MathHelper.formatPrice(MathHelper.decimalFormat(data.balance)) + (data.isGram == 1 ? "kg" : ""));
            }
        });
    }

    private void loadData() {
        Progress.show(getContext());
        // The second argument is the request tag that dismiss passes to HttpManager.cancel.
        HttpManager.buildPostRequest("stockBoot/goodsInventory/getOneGoodsMerchantStockReserve",
                "stockBoot/goodsInventory/getOneGoodsMerchantStockReserve",
                new ApiParameter()
                        .add("stockId", stockId)
                        .add("merchantId", Constant.getShopInfo().getMerchantId()))
                .execute(new SubscriberNetCallBack<AllStockEntity>() {
                    @Override
                    protected void onSuccess(AllStockEntity response, int id) {
                        Progress.dismiss();
                        // A null body is replaced with an empty entity, so the list is cleared and
                        // the total text is still built instead of failing.
                        if (response == null) {
                            response = new AllStockEntity();
                        }
                        List<AllStockEntity.StockBalanceList> datas = adapter.getDatas();
                        datas.clear();
                        // The old rows are removed first, so the list is replaced by the new
                        // result rather than appended to.
                        datas.addAll(SafeObject.getList(response.stockBalanceList));
                        adapter.notifyDataSetChanged();
                        // The merchant total uses the response-level isGram, separate from each
                        // row's own flag.
                        allStockNumView.setText("商户总库存: " + SafeObject.getString(response.merchantStockBalanceNum) + (response.isGram == 1 ? "kg" : ""));
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    public void dismiss() {
        // The close buttons call this too, so closing while loading hides the progress and cancels
        // the request under the tag used in loadData.
        Progress.dismiss();
        HttpManager.cancel("stockBoot/goodsInventory/getOneGoodsMerchantStockReserve");
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Point point = ScreenUtils.getScreenSize(getContext());
            // On a 1920×1080 screen the dialog becomes 1248 px wide and 918 px tall.
            attributes.width = (int) (point.x * 0.65);
            attributes.height = (int) (point.y * 0.85);
            window.setAttributes(attributes);
        }
    }
}
