/*
 * Issues the ordering screen's backend calls: menu categories, dishes and packages, order details,
 * kitchen dispatch, takeout status and rider changes, goods status and member lookup. Each method
 * builds a POST with HttpManager.buildPostRequest, passing its path both as the URL and as the
 * request tag, and hands the caller's callback to execute. onDestroy cancels by those same tags.
 * Shop-scoped calls read the shop id from Constant.getShopInfo(). onCreate and stopAll do nothing.
 */
package com.calratix.smartcitypad.cashier;

import com.galdara.cosmetology.http.HttpManager;
import com.zhy.http.okhttp.callback.Callback;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.cashier.data.StaffListEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;

/**
 * 开单
 * 数据加载器
 *
 */
public class NewFoodOrderDataLoader implements LifeCycleProvider {

    /**
     * Requests the current shop's categories, filtered by enableStatus 0.
     */
    public <T> void loadCategoryList(Callback<T> callback) {
        HttpManager.buildPostRequest("miniappOrder/goods/scFoodGoodsCategory/list", "miniappOrder/goods/scFoodGoodsCategory/list", new ApiParameter()
                .add("shopId", Constant.getShopInfo().getId())
                .add("enableStatus", 0))
                .execute(callback);
    }

    /**
     * Looks up the order by the orderId of the given table row.
     */
    public <T> void loadOrderDetail(TableInfoEntity tableInfoEntity, Callback<T> callback) {
        HttpManager.buildPostRequest("miniappOrder/order/selOrderDetailByOrderId", "miniappOrder/order/selOrderDetailByOrderId", new ApiParameter().add("orderId", tableInfoEntity.orderId)).execute(callback);
    }

    public <T> void deliveryKitchen(String orderId, Callback<T> callback) {
        HttpManager.buildPostRequest("miniappOrder/order/deliveryKitchen", "miniappOrder/order/deliveryKitchen", new ApiParameter().add("orderId", orderId))
                .execute(callback);
    }

    /**
     * Asks for one page of up to 10000 rows, so the whole dish list comes back in a single
     * response. autoType is sent as -1.
     */
    public <T> void loadDefaultDishList(Callback<T> callback) {
        HttpManager.buildPostRequest("miniappOrder/table/dishList", "miniappOrder/table/dishList", new ApiParameter()
                .add("page", 1)
                .add("rows", 10000)
                .add("autoType", -1)
                .add("shopId", Constant.getShopInfo().getId()))
                .execute(callback);
    }

    /**
     * Assigns the staff member as rider and sets orderTakeoutStatus to 4 in the same request.
     * staffListEntity must be non-null.
     */
    public <T> void updateTakeoutSaleUser(int takeoutOrderId, StaffListEntity staffListEntity, Callback<T> callback) {
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTakeoutOrder/distribution/rider", "miniappOrder/order/scFoodTakeoutOrder/distribution/rider", new ApiParameter()
                .add("id", takeoutOrderId)
                .add("riderBackUserName", staffListEntity.backUserName)
                .add("riderBackUserId", staffListEntity.backUserId)
                .add("orderTakeoutStatus", 4))
                .execute(callback);
    }

    public <T> void updateGoodStatus(int goodId, int status, Callback<T> callback) {
        HttpManager.buildPostRequest("miniappOrder/goods/scFoodGoodsInfo/update", "miniappOrder/goods/scFoodGoodsInfo/update", new ApiParameter()
                .add("id", goodId)
                .add("goodsStatus", status))
                .execute(callback);
    }

    public <T> void updateTakeoutStatus(int takeoutOrderId, int orderStatus, Callback<T> callback) {
        HttpManager.buildPostRequest("miniappOrder/order/scFoodTakeoutOrder/update", "miniappOrder/order/scFoodTakeoutOrder/update", new ApiParameter()
                .add("id", takeoutOrderId)
                .add("orderTakeoutStatus", orderStatus))
                .execute(callback);
    }

    /**
     * categoryId -100 switches the request to the package endpoint and sends "tc" as the category.
     * Any other negative id sends null, for example -1 gives null, and 0 or above is sent
     * unchanged. SafeObject.getString prepares the keyword.
     */
    public <T> void loadDishList(String keyword, int categoryId, Callback<T> callback) {
        String url;
        // -100 表示套餐分类
        if (categoryId == -100) {
            url = "miniappOrder/package/scFoodPackage/pageList";
        } else {
            url = "miniappOrder/table/dishList";
        }
        HttpManager.buildPostRequest(url, url, new ApiParameter()
                .add("page", 1)
                .add("rows", 10000)
                .add("fuzzySearch", SafeObject.getString(keyword))
                .add("packageName", "")
                .add("categoryId", categoryId == -100 ? "tc" : categoryId < 0 ? null : categoryId)
                .add("shopId", Constant.getShopInfo().getId()))
                .execute(callback);
    }

    @Override
    public void onCreate(Object param) {

    }

    @Override
    public void onDestroy() {
        // Cancels each tag this class uses, including the package-list and member-lookup tags.
        HttpManager.cancel("miniappOrder/goods/scFoodGoodsCategory/list");
        HttpManager.cancel("miniappOrder/order/selOrderDetailByOrderId");
        HttpManager.cancel("miniappOrder/table/dishList");
        HttpManager.cancel("miniappOrder/package/scFoodPackage/pageList");
        HttpManager.cancel("miniappOrder/goods/scFoodGoodsInfo/update");
        HttpManager.cancel("miniappOrder/order/scFoodTakeoutOrder/distribution/rider");
        HttpManager.cancel("miniappOrder/order/scFoodTakeoutOrder/update");
        HttpManager.cancel("miniappOrder/order/deliveryKitchen");
        HttpManager.cancel("foodMember/getMemberInfoByQrcode");
    }

    @Override
    public void stopAll() {

    }

    public <T> void loadMemberInfo(int memberId, Callback<T> callback) {
        // Cancels any earlier member lookup under the same tag before sending this one.
        HttpManager.cancel("foodMember/getMemberInfoByQrcode");

        HttpManager
                .buildPostRequest("foodMember/getMemberInfoByQrcode", "foodMember/getMemberInfoByQrcode",
                        new ApiParameter()
                                .add("rows", 1)
                                .add("page", 1)
                                .add("shopId", Constant.getShopInfo().getId())
                                .add("merchantId", Constant.getShopInfo().getMerchantId())
                                .add("memberId", memberId))
                .execute(callback);
    }

}
