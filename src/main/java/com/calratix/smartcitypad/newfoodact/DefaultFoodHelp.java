/*
 * Adds a table's automatically selected dishes to the local cart database when the table is in
 * ordering state. loadFoodList fetches the shop's whole dish list from the server and keeps the
 * auto-select dishes. It writes each one not already stored for the same food, device and spec,
 * then posts a BuyNumberChangeEvent so listeners refresh their counts. The caller's function runs
 * after a successful load, or at once when the table is not ordering.
 */
package com.calratix.smartcitypad.newfoodact;

import android.content.Context;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.data.db.NewShopFoodBeanDao;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;
import com.calratix.smartcitypad.newfooddialog.BuyNumberChangeEvent;
import com.calratix.smartcitypad.utils.StockUtils;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DefaultFoodHelp {
    private final Context mContext;

    public DefaultFoodHelp(Context context) {
        mContext = context;
    }


    /**
     * function is run with null when loading is skipped or succeeds. It is not run on request
     * failure, where only the dialog is closed and the message shown.
     */
    public void loadFoodList(TablePageList tablePageList, Function<Object> function) {
        if (tablePageList.isOrder != 1) {
            function.run(null);
            return;
        }
        Progress.show(mContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopId", Constant.getShopInfo().getId());
        params.put("autoType", -1);
        // Page 1 with 10000 rows asks for the whole list in a single page.
        params.put("page", 1);
        params.put("rows", 10000);
        HttpManager.buildPostRequest("miniappOrder/table/dishList", "miniappOrder/table/dishList", params)
                .execute(new SubscriberNetCallBack<List<NewShopFoodRightEntity>>() {
                    @Override
                    protected void onSuccess(List<NewShopFoodRightEntity> data, int id) {
                        Progress.dismiss();
                        if (data != null) {
                            List<NewShopFoodRightEntity> newList = new ArrayList<>();
                            for (NewShopFoodRightEntity item : data) {
                                // Only autoType values above 1 qualify, such as 2 or 3; other
                                // dishes are dropped.
                                if (item.autoType > 1) {//自动选菜
                                    newList.add(item);
                                }
                            }

                            if (!newList.isEmpty()) {
                                for (NewShopFoodRightEntity infosBean : newList) {
                                    // The table's facilityId is copied onto each entity before
                                    // conversion, so the stored bean carries this table's device
                                    // id.
                                    infosBean.facilityId = tablePageList.facilityId;
                                    NewShopFoodBean newShopFoodBean = StockUtils.entity2FoodBean(infosBean);
                                    // With autoType 3 the quantity is the dish's autoNum, whatever
                                    // the guest count. Any other qualifying type uses the guest
                                    // count parsed from eatNumber, so a table of 4 gets 4 of each.
                                    newShopFoodBean.setFoodCount(infosBean.autoType == 3 ? infosBean.autoNum : SafeObject.parseInt(tablePageList.eatNumber));
                                    // Existing rows are left as they are, so reloading does not
                                    // reset quantities already in the cart; insertOrReplace runs
                                    // only for new rows.
                                    NewShopFoodBean existingBean = queryGoods(tablePageList, newShopFoodBean);
                                    if (existingBean == null) {
                                        GreenDaoUtils.getInstance().getDao().insertOrReplace(newShopFoodBean);
                                    }
                                }

                                // Posted once per load, and only if at least one dish qualified.
                                EventBus.getDefault().post(new BuyNumberChangeEvent());
                            }
                        }

                        function.run(null);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                        CommToast.showShortMessage(msg);
                    }
                });
    }


    /**
     * Matches on food id, device id (the table's facilityId) and spec id; greenDAO's unique()
     * throws if more than one row matches.
     */
    private NewShopFoodBean queryGoods(TablePageList tablePageList, NewShopFoodBean bean) {
        return GreenDaoUtils.getInstance().getDao().queryBuilder()
                .where(NewShopFoodBeanDao.Properties.FoodId.eq(bean.getFoodId())
                        , NewShopFoodBeanDao.Properties.DeviceId.eq(tablePageList.facilityId)
                        , NewShopFoodBeanDao.Properties.GuigeId.eq(bean.getGuigeId()))
                .build().unique();
    }
}
