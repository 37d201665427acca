/*
 * Builds and sends the POST requests behind the cashier table screen: table categories, the table
 * list, takeout orders, opening a table and force-cleaning a table. Each request adds the current
 * shop's id when Constant.getShopInfo() returns one, and each result goes straight to the caller's
 * callback. Requests carry tags so that onDestroy can cancel the ones still pending through
 * HttpManager.cancel.
 */
package com.calratix.smartcitypad.cashier;

import com.galdara.cosmetology.http.HttpManager;
import com.zhy.http.okhttp.callback.Callback;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.constant.Constant;

import java.util.HashMap;

public class NewFoodMainDataLoader implements LifeCycleProvider {

    private static final String TAG_CATEGORY = "tag_category";
    private static final String TAG_TABLE_LIST = "tag_table_list";

    public <T> void loadTakeoutTableList(Callback<T> callback) {
        // The tag equals the path. Any earlier takeout request is cancelled first, so only the
        // newest one delivers a result.
        final String tagId = "miniappOrder/order/scFoodTakeoutOrder/pageList";
        HttpManager.cancel(tagId);
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", 1);
        // Page 1 with up to 10000 rows fetches the list as a single page.
        param.put("rows", 10000);
        UserEntity.DataBean.ScShopInfoBean scShopInfo = Constant.getShopInfo();
        if (scShopInfo != null) {
            param.put("shopId", scShopInfo.getId());
        }
        HttpManager.buildPostRequest(tagId, tagId, param).execute(callback);
    }

    /**
     * object is sent as categoryId. status may be "" to mean no status filter.
     */
    public <T> void loadTableList(Object object, Object status, Callback<T> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tableStatus", status);
        params.put("page", 1);
        params.put("rows", 10000);
        UserEntity.DataBean.ScShopInfoBean scShopInfo = Constant.getShopInfo();
        if (scShopInfo != null) {
            params.put("shopId", scShopInfo.getId());
        }
        params.put("categoryId", object);
        // A fixed tag is used so that onDestroy can cancel this request.
        HttpManager.buildPostRequest(TAG_TABLE_LIST, "miniappOrder/table/pageList", params).execute(callback);
    }

    public <T> void loadCategory(Callback<T> callback) {
        HashMap<String, Object> params = new HashMap<>();
        UserEntity.DataBean.ScShopInfoBean scShopInfo = Constant.getShopInfo();
        if (scShopInfo != null) {
            params.put("shopId", scShopInfo.getId());
        }
        HttpManager.buildPostRequest(TAG_CATEGORY, "miniappOrder/table/selShopTableCategory", params).execute(callback);
    }

    @Override
    public void onCreate(Object o) {

    }

    @Override
    public void stopAll() {

    }

    @Override
    public void onDestroy() {
        // Cancels pending category, table-list, force-clean and takeout requests by their tags.
        HttpManager.cancel(TAG_CATEGORY);
        HttpManager.cancel(TAG_TABLE_LIST);
        HttpManager.cancel("miniappOrder/table/forceCleanTable");
        HttpManager.cancel("miniappOrder/order/scFoodTakeoutOrder/pageList");
    }

    public <T> void openTable(int facilityId, int peopleCount, Callback<T> callback) {
        final String tagId = "miniappOrder/table/openTable";
        HashMap<String, Object> params = new HashMap<>();
        params.put("facilityId", facilityId);
        params.put("eatNumber", peopleCount);
        // Adds the shop id only when shop info is present, the same rule the other requests
        // follow.
        NullSafeObject.execute(Constant.getShopInfo(), bean -> params.put("shopId", bean.getId()));
        HttpManager.buildPostRequest(tagId, tagId, params).execute(callback);
    }

    public <T> void forceClean(int facilityId, Callback<T> callback) {
        // This tag is also cancelled directly by NewFoodMainContainerView.onDestroy.
        final String tagId = "miniappOrder/table/forceCleanTable";
        HashMap<String, Object> params = new HashMap<>();
        params.put("facilityId", facilityId);
        UserEntity.DataBean.ScShopInfoBean scShopInfo = Constant.getShopInfo();
        if (scShopInfo != null) {
            params.put("shopId", scShopInfo.getId());
        }
        HttpManager.buildPostRequest(tagId, tagId, params).execute(callback);
    }

}
