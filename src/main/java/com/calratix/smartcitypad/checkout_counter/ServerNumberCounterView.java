/*
 * A counter card, built on CounterNetWorkBaseView, that shows today's service head count for the
 * logged-in user's shop. loadData requests reportEmployeeSales/getServiceHeadCountAndSort for a
 * single day. It shows the total along with the first entry's waiter and service count, and it
 * keeps the response. navOtherView uses that stored response to pass its rows to
 * NewAccountServiceHeadActivity. Until a successful non-empty response arrives, the card shows its
 * empty state.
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
import com.calratix.smartcitypad.newbeautifyact.NewAccountServiceHeadActivity;

import java.util.HashMap;
import java.util.Map;

public class ServerNumberCounterView extends CounterNetWorkBaseView {

    public ServerNumberCounterView(Context context, AppConfigDelegation delegation, OnLoadChangeListener loadChangeListener) {
        super(context, delegation, loadChangeListener);
    }

    /**
     * Last successful response. It stays null until one arrives, and in that case navOtherView
     * opens the screen without extras.
     */
    private ServerNumberEntity serverNumberEntity;

    @Override
    protected void navOtherView() {
        Intent intent = new Intent(mContext, NewAccountServiceHeadActivity.class);
        // The data extra is added only when rows exist, so the target screen also gets opened with
        // no extra.
        if (serverNumberEntity != null && !CheckNull.isEmpty(serverNumberEntity.dataList)) {
            intent.putExtra("data", mapper(serverNumberEntity.dataList));
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void loadData() {
        // The empty state is shown first and remains if the request fails, because onFailure only
        // stops loading.
        showEmpty(true);
        Map<String, Object> params = new HashMap<>();
        params.put("backUserId", Constant.getUser().getId());
        params.put("shopId", Constant.getShopInfo().getId());
        // Start and end are both today's date in yyyy-MM-dd format, so the report covers exactly
        // one day.
        params.put("endTime", DateUtils.getTime("yyyy-MM-dd"));
        params.put("startTime", DateUtils.getTime("yyyy-MM-dd"));
        delegation.getRequest("reportEmployeeSales/getServiceHeadCountAndSort", params).execute(new SubscriberNetCallBack<ServerNumberEntity>() {
            @Override
            protected void onSuccess(ServerNumberEntity serverNumberEntity, int ety_code) {
                stopLoad();
                ServerNumberCounterView.this.serverNumberEntity = serverNumberEntity;
                boolean empty = serverNumberEntity.dataList == null || serverNumberEntity.dataList.size() <= 0;
                if (empty) {
                    showEmpty(true);
                } else {
                    showContent();
                    setAmount(serverNumberEntity.countTotal, true);
                    // The card shows only the first row, in the order the endpoint returned them.
                    ServerNumberEntity.DataList dataList = serverNumberEntity.dataList.get(0);
                    setUserName(dataList.waiterName);
                    setUserPrice(dataList.serviceCount, true);
                }

            }

            @Override
            protected void onFailure(String message) {
                stopLoad();
                ToastUitl.showShort(message);
            }
        });
    }
}
