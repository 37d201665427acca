/*
 * Fetches a member's stored packages from the server and fills a FoodSetAdapter with them.
 * loadByType clears the adapter, cancels any request under this loader's tag, then posts one of
 * two requests: activated packages for type 0, not-yet-activated ones for any other value. Both
 * callbacks check the dispose flag that release sets and drop late responses. Activated results
 * are first passed to OnPackageModifyProvider so goods in them can be disabled.
 */
package com.calratix.smartcitypad.cashier;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.cashier.data.FoodActivePackageEntity;
import com.calratix.smartcitypad.cashier.data.FoodNoneActiveEntity;
import com.calratix.smartcitypad.cashier.data.GoodsEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;

import java.util.List;

public class OrderPackageLoader {

    private static final String TAG = "packageLoader";
    private final FoodSetAdapter foodSetAdapter;
    /**
     * Fixed at construction; every request is for this member.
     */
    private final int memberId;

    /**
     * Receives each activated package's goods list, one call per package, before the adapter shows
     * them.
     */
    public interface OnPackageModifyProvider {
        void goodsDisable(List<GoodsEntity> goodsEntities);
    }

    private OnPackageModifyProvider onPackageModifyProvider;

    public void setOnPackageModifyProvider(OnPackageModifyProvider onPackageModifyProvider) {
        this.onPackageModifyProvider = onPackageModifyProvider;
    }

    /**
     * Set only by release and never cleared, so a released loader ignores all later responses.
     */
    private boolean dispose;

    public void release() {
        this.dispose = true;
        HttpManager.cancel(TAG);
    }

    public OrderPackageLoader(FoodSetAdapter foodSetAdapter, int memberId) {
        this.foodSetAdapter = foodSetAdapter;
        this.memberId = memberId;
    }

    public void loadByType(int type) {

        // Clearing first keeps the old list from showing while the new type loads.
        foodSetAdapter.cleanData();

        // Both requests share TAG, so switching type drops whichever request is still running.
        HttpManager.cancel(TAG);

        if (type == 0) {
            loadActivePackage();
        } else {
            loadNoneActivePackage();
        }
    }

    private void loadNoneActivePackage() {
        HttpManager.buildPostRequest(TAG,
          "miniappOrder/order/scFoodMemberStayPackage/no/exchange",
          new ApiParameter()
            .add("goodsStatus", 0)
            .add("memberId", memberId)
        ).execute(new SubscriberNetCallBack<List<FoodNoneActiveEntity>>() {
            @Override
            protected void onSuccess(List<FoodNoneActiveEntity> data, int id) {
                if (dispose) {
                    return;
                }

                foodSetAdapter.setType(1);
                // Adapter type 1 matches the not-activated list and is set before the data it
                // describes.
                foodSetAdapter.setNoneActiveList(SafeObject.getList(data));
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) {
                    return;
                }
                ToastUitl.showShort(message);
            }
        });
    }

    private void loadActivePackage() {

        // Shop and merchant ids come from the stored shop info and are sent with the query.
        UserEntity.DataBean.ScShopInfoBean shopInfoBean = Constant.getShopInfo();
        HttpManager.buildPostRequest(TAG,
          "miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail",
          new ApiParameter()
            .add("page", 1)
            .add("rows", 999)
            .add("stayPackageStatus", 0)
            .add("memberId", memberId)
            .add("shopId", shopInfoBean.getId())
            .add("merchantId", shopInfoBean.getMerchantId())
        ).execute(new SubscriberNetCallBack<List<FoodActivePackageEntity>>() {
            @Override
            protected void onSuccess(List<FoodActivePackageEntity> data, int id) {
                if (dispose) {
                    return;
                }
                List<FoodActivePackageEntity> packageEntities = SafeObject.getList(data);

                // The provider runs before setActiveList, so the goods are marked disabled before
                // the list is shown.
                if (onPackageModifyProvider != null) {
                    for (FoodActivePackageEntity packageEntity : packageEntities) {
                        onPackageModifyProvider.goodsDisable(packageEntity.detail);
                    }
                }

                foodSetAdapter.setType(0);
                foodSetAdapter.setActiveList(packageEntities);
            }

            @Override
            protected void onFailure(String message) {
                if (dispose) {
                    return;
                }
                ToastUitl.showShort(message);
            }
        });
    }
}
