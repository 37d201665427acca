/*
 * Lists a member's stored goods in a two-column grid, lets the operator tick items and set a
 * quantity on each, and submits the ticked ones for write-off against the given sub-account. The
 * constructor starts the first load. The confirm button filters the adapter's rows by their select
 * flag and passes them to storeRelationCheckout, whose success fetches the list again. Both
 * network callbacks check the dispose flag that onDestroy sets, so responses that arrive after
 * teardown touch no views. Cancel and the title both hand control back to the host through
 * renderParentView.
 */
package com.calratix.smartcitypad.cashier.store_good;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.Builder;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.GlideUtils;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.common.view.GridSpacingItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.NewFoodViewHost;
import com.calratix.smartcitypad.config.EmptyView;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGoodContainerView extends BaseViewContainer<Object> implements LifeCycleProvider {

    /**
     * id is sent as subaccountId in the checkout request, while memberId scopes both the goods
     * query and the checkout.
     */
    private final int id, memberId;
    private final NewFoodViewHost viewHost;
    /**
     * Holds the rows together with their select and selNum state, which the item click handlers
     * change in place; the confirm handler reads the selection back from here, not from a separate
     * list.
     */
    private StoreGoodsAdapter storeGoodsAdapter;
    private PageStatusHelper pageStatusHelper;
    /**
     * Set only by onDestroy; every network callback returns early while it is true.
     */
    private boolean dispose;

    public StoreGoodContainerView(Context context, int id, int memberId, NewFoodViewHost viewHost) {
        super(context);
        this.viewHost = viewHost;
        this.id = id;
        this.memberId = memberId;
        // Shows the progress dialog for the first load; its callbacks use pageStatusHelper and
        // storeGoodsAdapter, which are assigned in createView.
        loadData(true);
    }

    @Override
    protected View createView() {
        View inflate = View.inflate(mContext, R.layout.view_new_food_store_good, null);

        inflate.findViewById(R.id.store_good_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Keeps only rows whose select flag is true, whatever their position; with three
                // rows where the first and third are ticked, the list holds those two with their
                // current selNum.
                List<StoreGoodEntity> list = CollectionCompat
                        .filter(storeGoodsAdapter.getDatas(),
                        new FilterExpressionAdapter<StoreGoodEntity>(){
                            @Override
                            public boolean filter(StoreGoodEntity storeGoodEntity) {
                                return storeGoodEntity.select;
                            }
                        });
                // With nothing ticked, no request is sent and a toast asks the user to pick goods.
                if (list.isEmpty()) {
                    ToastUitl.showShort("请选择需要核销的商品!");
                    return;
                }
                storeRelationCheckout(list);
            }
        });

        inflate.findViewById(R.id.store_good_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                viewHost.renderParentView();
            }
        });

        inflate.findViewById(R.id.store_good_title).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                viewHost.renderParentView();
            }
        });

        //初始化recyclerVIew
        RecyclerView recyclerView = inflate.findViewById(R.id.store_good_list);
        // Lets the list switch between content, empty and error states; the empty state uses the
        // custom EmptyView built below.
        pageStatusHelper = new PageStatusHelper(mContext);
        pageStatusHelper.bindView(recyclerView);

        EmptyView emptyView = new EmptyView(mContext);
        emptyView.setEmptyTxt("暂无留店商品！");
        emptyView.setImageResource(R.drawable.kongbai_9);
        pageStatusHelper.setBuilder(new Builder(mContext).setEmptyView(emptyView.getRootView()));
        // Tapping the error state retries the load with the progress dialog shown.
        pageStatusHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                loadData(true);
            }
        });

        // Two columns, with 12 dp spacing in both directions added through the item decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(storeGoodsAdapter = new StoreGoodsAdapter(mContext));
        int offset = DensityUtils.dp2px(mContext, 12);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(recyclerView
                , offset, offset, true));

        return inflate;
    }

    /**
     * Sends the ticked rows as menu items of a zero-payment checkout. The progress dialog shown
     * here is dismissed on failure, or on success by the callback of the follow-up loadData.
     */
    private void storeRelationCheckout(List<StoreGoodEntity> selectList) {
        Progress.show(mContext);
        // Merchant, shop and operator fields come from the logged-in shop and user held by
        // Constant.
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();
        //商品
        List<Map<String, Object>> collect = CollectionCompat.map(
                selectList,
                entity -> {
                    // Each item carries serviceType 6, with actual payment and platform price
                    // fixed at 0; the quantity is the row's selNum, so a row ticked with selNum 2
                    // sends purchaseNum 2.
                    Map<String, Object> goodsItem = new HashMap<>();
                    goodsItem.put("serviceType", 6);
                    goodsItem.put("unitPrice", entity.unitPrice);
                    goodsItem.put("accountRecordId", entity.accountRecordId);
                    goodsItem.put("actualPayment", 0);
                    goodsItem.put("goodsId", entity.serviceGoodsId);
                    goodsItem.put("stockId", entity.stockId);
                    goodsItem.put("platformPrice", 0);
                    goodsItem.put("purchaseNum", entity.selNum);
                    goodsItem.put("purchaseName", entity.purchaseName);
                    return goodsItem;
                }
        );
        HttpManager.buildPostRequest("intelligenceCash/storeRelationCheckout", "intelligenceCash/storeRelationCheckout",
                new ApiParameter()
                        .add("merchantId", shopInfo.getMerchantId())
                        .add("shopId", shopInfo.getId())
                        .add("operator", user.getUsername())
                        .add("operatorId", user.getId())
                        .add("menuList", collect)
                        .add("subaccountId", id)
                        .add("actualPay", 0)
                        .add("memberId", memberId))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        if (!dispose) {
                            ToastUitl.showShort("核销成功!");
                            // Reloads without a second progress dialog, because the one from the
                            // checkout is still showing and loadData's success dismisses it.
                            loadData(false);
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


    /**
     * The data, create, refresh and stop hooks do nothing here; all content comes from loadData.
     */
    @Override
    public void bindData(Object data) {

    }

    @Override
    public void onCreate(Object o) {

    }

    @Override
    public void refreshPage(Object data) {

    }

    @Override
    public void stopAll() {

    }


    //加载数据
    private void loadData(boolean fgLoading) {
        // fgLoading is false when this is called after a checkout, where a progress dialog is
        // already up.
        if (fgLoading) {
            Progress.show(mContext);
        }

        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        HttpManager.buildPostRequest("consumeCheckout/getStoreGoods", "consumeCheckout/getStoreGoods",
                new ApiParameter()
                .add("page", 1)
                .add("rows", 999)
                .add("searchField", "")
                .add("shopId", shopInfo.getId())
                .add("memberId", memberId))
                .execute(new SubscriberNetCallBack<List<StoreGoodEntity>>() {
                    @Override
                    protected void onSuccess(List<StoreGoodEntity> response, int id) {
                        if (!dispose) {
                            Progress.dismiss();
                            // A null or empty response shows the empty state and a toast, and the
                            // adapter data is left unchanged.
                            if (null != response && !response.isEmpty()) {
                                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                                // Replaces all rows, so ticks and quantities set on the old
                                // entities do not carry over.
                                storeGoodsAdapter.setNewData(SafeObject.getList(response));
                            } else {
                                ToastUitl.showShort("暂无数据!");
                                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (dispose) {
                            return;
                        }
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                    }
                });
    }


    @Override
    public void onDestroy() {
        dispose = true;
        // Only the goods query is cancelled by tag; a checkout still in flight can finish, but its
        // callbacks are ignored through dispose.
        HttpManager.cancel("consumeCheckout/getStoreGoods");
    }

    /**
     * Binds one card per stored good and owns the select and quantity taps, writing each change
     * straight into the entity's fields.
     */
    private static class StoreGoodsAdapter extends CommonAdapter<StoreGoodEntity> {

        public StoreGoodsAdapter(Context context) {
            super(context, R.layout.item_food_store_good, new ArrayList<>());
        }

        @Override
        protected void convert(ViewHolder holder, StoreGoodEntity item, int position) {
            ImageView storeGoodImage = holder.getView(R.id.store_good_image);
            GlideUtils.loadImage(storeGoodImage.getContext(), item.pictureUrl,storeGoodImage);
            holder.setText(R.id.store_good_name,
                    item.purchaseName +" - "+ SafeObject.getString(item.stockName));
            holder.setText(R.id.store_good_balance, "库存: "+item.balance);
            holder.setText(R.id.store_good_remain_num, "剩余数量: "+item.remainNum);
            holder.setText(R.id.store_good_sel_num, String.valueOf(item.selNum));

            holder.setText(R.id.store_good_remain_unit_price,
                    MathHelper.decimalFormat(item.unitPrice));
            // The quantity stepper is visible only on ticked cards.
            holder.setVisible(R.id.store_good_num_container, item.select);
            holder.setImageResource(R.id.store_good_item_select,
                    item.select ? R.drawable.bg_consumer_bill_xuanzhong : R.drawable.bg_consumer_bill_wei);

            holder.setOnClickListener(R.id.store_good_num_add, new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Increment is capped at remainNum: with remainNum 3 and selNum 3, i becomes 4
                    // and the tap only shows a toast.
                    int i = item.selNum + 1;
                    if (i > item.remainNum) {
                        ToastUitl.showShort("出售的商品数量已超商品库存!");
                        return;
                    }
                    item.selNum = i;
                    notifyItemChanged(position, item);
                }
            });

            holder.setOnClickListener(R.id.store_good_num_jian, new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Decrement stops at 1, the entity's default, so a ticked row never submits a
                    // quantity of zero.
                    if (item.selNum <= 1) { return; }
                    item.selNum--;
                    notifyItemChanged(position, item);
                }
            });

            // Tapping anywhere on the card toggles selection; selNum is kept while unticked, so
            // ticking the card again restores the earlier quantity.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.select = !item.select;
                    notifyItemChanged(position, item);
                }
            });
        }

        /**
         * Copies the rows into the adapter's own list instead of keeping the caller's reference,
         * then redraws everything.
         */
        public void setNewData(List<StoreGoodEntity> data) {
            mDatas.clear();
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }
}
