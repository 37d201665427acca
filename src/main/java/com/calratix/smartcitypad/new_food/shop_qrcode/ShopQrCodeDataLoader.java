/*
 * Issues the two POST requests the QR screen needs: the shop's table categories, and every table
 * in one category. Each request is tagged so it can be cancelled. Both add the shop id only when
 * shop info exists, and onDestroy cancels only the category request.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import com.galdara.cosmetology.http.HttpManager;
import com.zhy.http.okhttp.callback.Callback;
import com.calratix.common.entity.UserEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.constant.Constant;

import java.util.HashMap;
import java.util.Map;

public class ShopQrCodeDataLoader implements LifeCycleProvider {

    public <T> void loadCategory(Callback<T> requestCallBack) {
        Map<String, Object> params = new HashMap<>();
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        if (shopInfo != null)
            params.put("shopId", shopInfo.getId());
        HttpManager.buildPostRequest("selShopTableCategory", "miniappOrder/table/selShopTableCategory", params).execute(requestCallBack);
    }

    public <T> void loadTableList(Object categoryId, Callback<T> requestCallBack) {
        // Cancels any earlier table list request, so switching categories quickly leaves only the
        // latest request pending.
        HttpManager.cancel("miniappOrder/table/pageList");
        Map<String, Object> params = new HashMap<>();
        params.put("tableStatus", "");
        // Asking for page 1 with 10000 rows is meant to fetch the whole category in one response.
        params.put("page", 1);
        params.put("rows", 10000);
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        if (shopInfo != null)
            params.put("shopId", shopInfo.getId());
        params.put("categoryId", categoryId);
        HttpManager.buildPostRequest("miniappOrder/table/pageList", "miniappOrder/table/pageList", params).execute(requestCallBack);
    }

    @Override
    public void onCreate(Object extras) {

    }

    @Override
    public void stopAll() {

    }

    @Override
    public void onDestroy() {
        // Only the category tag is cancelled here; a table list request still in flight is left
        // running.
        HttpManager.cancel("selShopTableCategory");
    }
}
