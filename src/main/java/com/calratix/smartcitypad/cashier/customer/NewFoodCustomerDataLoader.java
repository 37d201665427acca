/*
 * Wraps the customer-related API calls as stateless methods. Each one builds a POST through
 * HttpManager, passing the same path string as both of its first two arguments, and returns the
 * reply through the SubscriberNetCallBack given by the caller. Most methods take ready-made
 * parameters from the caller; selectShopListByBackUserId builds its own from the logged-in user.
 * The reply type of each callback sets how the caller receives the response, either as a list of
 * entities or as a single object.
 */
package com.calratix.smartcitypad.cashier.customer;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketSelectShopEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerConsumeEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerDetailEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerListAndDetailEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerListEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerMemberCardListEntity;
import com.calratix.smartcitypad.entity.RestaurantCustomerNoPackageEntity;

import java.util.List;

public class NewFoodCustomerDataLoader {
    public void loadList(ApiParameter<String, Object> params, SubscriberNetCallBack<List<RestaurantCustomerListEntity>> netCallBack) {
        // Paging and filter fields come entirely from the params built by the caller; this method
        // adds nothing to them.
        HttpManager.buildPostRequest("customer/searchCustomerInfo", "customer/searchCustomerInfo", params)
                .execute(netCallBack);
    }

    public void selectShopListByBackUserId(SubscriberNetCallBack<List<NewMarketSelectShopEntity>> netCallBack) {
        // Sends the merchant id from BaseCommonConstant and the user id from Constant, read when
        // the call is made.
        HttpManager.buildPostRequest("customer/getShopInfoByMerId", "customer/getShopInfoByMerId", new ApiParameter<String, Object>().add("merchantId", BaseCommonConstant.getUser().getMerchantId()).add("userId", Constant.getUser().getId())).execute(netCallBack);
    }

    public void getCustomerDetailV2(ApiParameter<String, Object> params, SubscriberNetCallBack<RestaurantCustomerDetailEntity> netCallBack) {
        HttpManager.buildPostRequest("customer/getCustomerDetailV2", "customer/getCustomerDetailV2", params)
                .execute(netCallBack);
    }

    public void getConsumeList(ApiParameter<String, Object> params, SubscriberNetCallBack<List<RestaurantCustomerConsumeEntity>> netCallBack) {
        HttpManager.buildPostRequest("customer/getConsumeList", "customer/getConsumeList", params)
                .execute(netCallBack);
    }

    public void pageListAndDetail(ApiParameter<String, Object> params, SubscriberNetCallBack<List<RestaurantCustomerListAndDetailEntity>> netCallBack) {
        HttpManager.buildPostRequest("miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail", "miniappOrder/order/scFoodMemberStayPackage/pageListAndDetail", params)
                .execute(netCallBack);
    }

    public void scFoodMemberStayPackage(ApiParameter<String, Object> params, SubscriberNetCallBack<List<RestaurantCustomerNoPackageEntity>> netCallBack) {
        HttpManager.buildPostRequest("miniappOrder/order/scFoodMemberStayPackage/no/exchange", "miniappOrder/order/scFoodMemberStayPackage/no/exchange", params)
                .execute(netCallBack);
    }

    public void delFoodPackageById(ApiParameter<String, Object> params, SubscriberNetCallBack<String> netCallBack) {
        HttpManager.buildPostRequest("shopshow/market/delFoodPackageById", "shopshow/market/delFoodPackageById", params)
                .execute(netCallBack);
    }

    public void memberCardList(ApiParameter<String, Object> params, SubscriberNetCallBack<RestaurantCustomerMemberCardListEntity> netCallBack) {
        HttpManager.buildPostRequest("memberCard/memberCardList", "memberCard/memberCardList", params)
                .execute(netCallBack);
    }

    /**
     * Has no body, so pending requests are not cancelled; callers guard their own callbacks after
     * calling it.
     */
    public void destroy() {

    }
}
