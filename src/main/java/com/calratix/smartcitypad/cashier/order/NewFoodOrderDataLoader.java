/*
 * Issues the bill-list page's network requests through HttpManager, passing the command string as
 * both of its first two arguments. Results go to the caller's SubscriberNetCallBack. All except
 * loadList build their parameters from Constant.getShopInfo(), read at call time. The class holds
 * no fields.
 */
package com.calratix.smartcitypad.cashier.order;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.cashier.data.StaffListEntity;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;
import com.calratix.smartcitypad.constant.Constant;

import java.util.List;

public class NewFoodOrderDataLoader {

    /**
     * Paging and filter parameters come entirely from the caller.
     */
    public void loadList(ApiParameter<String, Object> params, SubscriberNetCallBack<List<BillListEntity>> subscriberCallBack) {
        String cmd = "miniappOrder/order/scFoodTableBill/pageList";
        HttpManager.buildPostRequest(cmd, cmd, params)
                .execute(subscriberCallBack);
    }

    /**
     * Asks for the shop's staff, sending the merchant id, shop id and role 1.
     */
    public void loadShopUserStaff(final SubscriberNetCallBack<List<StaffListEntity>> subscriberCallBack) {
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        String cmd = "miniappOrder/order/selShopUserStaff";
        HttpManager.buildPostRequest(cmd, cmd, new ApiParameter()
                .add("merchantId", shopInfo.getMerchantId())
                .add("orderDishUserRole", 1)
                .add("shopId", shopInfo.getId())
        ).execute(subscriberCallBack);
    }

    /**
     * page 1 with 999 rows fetches up to 999 tables in a single request.
     */
    public void loadTableList(final SubscriberNetCallBack<List<TableInfoEntity>> subscriberCallBack) {
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        String cmd = "miniappOrder/table/pageList";
        HttpManager.buildPostRequest(cmd, cmd, new ApiParameter()
                .add("page", 1)
                .add("rows", 999)
                .add("shopId", shopInfo.getId())
        ).execute(subscriberCallBack);
    }

    /**
     * Same single-page request as loadTableList, filtered by roleCode "y".
     */
    public void loadSaleUsers(SubscriberNetCallBack<List<StaffListEntity>> subscriberCallBack) {
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        String cmd = "miniappOrder/user/listPageBackUserDO";
        HttpManager.buildPostRequest(cmd, cmd, new ApiParameter()
                .add("page", 1)
                .add("rows", 999)
                .add("roleCode", "y")
                .add("shopId", shopInfo.getId())
        ).execute(subscriberCallBack);
    }

    /**
     * The loader keeps no state, so there is nothing to release here.
     */
    public void destroy() {

    }
}
