/*
 * Shows today's consumption-performance tile on the checkout counter. loadData sends the current
 * user id, the shop id and today's date as both start and end to a report endpoint. The callback
 * stores the response, then either keeps the tile empty or fills in the total plus the first
 * entry's name and amount. navOtherView later reads that stored response and hands its list,
 * converted by the base class mapper, to the account-consume screen.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;
import android.content.Intent;

import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.utils.DateUtils;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newbeautifyact.NewAccountConsumeActivity;

import java.util.HashMap;
import java.util.Map;

/****
 * 消耗业绩收银台
 */
public class ConsumptionPerformanceCounterView extends CounterNetWorkBaseView {

    /**
     * Null until the first onSuccess and replaced by each later one; navOtherView reads it.
     */
    private ServerNumberEntity serverNumberEntity;

    public ConsumptionPerformanceCounterView(Context context, AppConfigDelegation delegation, OnLoadChangeListener loadChangeListener) {
        super(context, delegation, loadChangeListener);
    }

    @Override
    protected void navOtherView() {
        Intent intent = new Intent(mContext, NewAccountConsumeActivity.class);
        // The extra is added only once a non-empty list has arrived, so before a load, or when the
        // list is empty, the screen opens with no "data" extra.
        if (serverNumberEntity != null && !CheckNull.isEmpty(serverNumberEntity.dataList)) {
            intent.putExtra("data", mapper(serverNumberEntity.dataList));
        }
        mContext.startActivity(intent);
    }

    protected void loadData() {
        // Resets the tile to its empty look before the request, so figures from an earlier load
        // are not shown while waiting.
        showEmpty(false);
        Map<String, Object> map = new HashMap<>();
        map.put("backUserId", Constant.getUser().getId());
        map.put("shopId", Constant.getShopInfo().getId());
        // Start and end are both today's date, so the query covers a single day.
        map.put("endTime", DateUtils.getTime("yyyy-MM-dd"));
        map.put("startTime", DateUtils.getTime("yyyy-MM-dd"));
        delegation.getRequest("reportIncomePerformance/getServiceAchievementAndSort", map).execute(new SubscriberNetCallBack<ServerNumberEntity>() {
            @Override
            protected void onSuccess(ServerNumberEntity serverNumberEntity, int id) {
                stopLoad();
                // The qualified this is needed because the callback parameter shadows the field of
                // the same name.
                ConsumptionPerformanceCounterView.this.serverNumberEntity = serverNumberEntity;
                boolean isEmpty = true;
                // A null or empty list counts as empty, which keeps get(0) below from running on
                // an empty list.
                if (serverNumberEntity.dataList != null && serverNumberEntity.dataList.size() > 0) {
                    isEmpty = false;
                }
                if (isEmpty) {
                    showEmpty(false);
                } else {
                    showContent();
                    // false picks currency formatting with the "元" unit rather than a head count.
                    setAmount(serverNumberEntity.countTotal, false);
                    ServerNumberEntity.DataList first = serverNumberEntity.dataList.get(0);
                    setUserName(first.userName);
                    setUserPrice(first.achPay, false);
                }
            }

            @Override
            protected void onFailure(String message) {
                // stopLoad runs on both paths, so the listener is told loading ended whether or
                // not the request succeeded.
                stopLoad();
                ToastUitl.showShort(message);
            }
        });

    }
}
