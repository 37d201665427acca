/*
 * Shows today's cash income as one checkout-counter tile. loadData sends the current shop id, with
 * today's date as both start and end time, to the cash-pay endpoint. The response fills in the
 * total amount and the customer who paid the most, or leaves the tile in its empty state. Opening
 * the tile's other view starts NewAcoountCashActivity. The adapter calls loadData when it builds
 * the tile and again on every reload.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.utils.DateUtils;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.FristCashBean;
import com.calratix.smartcitypad.newbeautifyact.NewAcoountCashActivity;

import java.util.HashMap;
import java.util.Map;

public class CashIncomeCounterView extends CounterNetWorkBaseView {
    private FristCashBean incomeEntity;

    public CashIncomeCounterView(Context context, AppConfigDelegation delegation, OnLoadChangeListener listener) {
        super(context, delegation, listener);
    }

    @Override
    protected void navOtherView() {
        Intent intent = new Intent(mContext, NewAcoountCashActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void loadData() {
        // The tile is switched to the empty state before the request, so stale figures are not
        // shown while the new request is pending.
        showEmpty(false);
        Map params = new HashMap<>();
        // Both dates use "yyyy-MM-dd", so the query covers only the current day, for example start
        // and end both equal to today.
        params.put("shopId", Constant.getShopInfo().getId());
        params.put("endTime", DateUtils.getTime("yyyy-MM-dd"));
        params.put("startTime", DateUtils.getTime("yyyy-MM-dd"));
        delegation.getRequest("consumeAccount/getShopCashPayAndMemberCashPay", params)
                .execute(new SubscriberNetCallBack<FristCashBean>() {
                    @Override
                    protected void onSuccess(FristCashBean entity, int id) {
                        try{
                            // stopLoad runs before any branching, so the loading state ends on the
                            // content, empty and exception paths alike.
                            stopLoad();
                            incomeEntity = entity;
                            // If entity or getCustomerPayList() is null, the NullPointerException
                            // is caught below and the tile also falls back to empty.
                            if (entity.getTopCustomerPay()==null || entity.getCustomerPayList().size() == 0) {
                                showEmpty(false);
                            } else {
                                showContent();
                                setAmount(entity.getTotalCashPay().getPrice() + "",false); //收款金额
                                setUserName(entity.getTopCustomerPay().getMemberName());//付款最多人员名字
                                setUserPrice(entity.getTopCustomerPay().getCashPayMoney()+"",false);//付款最多人员金额
                            }
                        }catch (Exception e){
                            Log.e("CashIncomeCounterView", "failed to show cash income", e);
                            showEmpty(false);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Only a toast is shown on failure; whatever the tile was showing stays as
                        // it is.
                        stopLoad();
                        ToastUitl.showShort(message);
                    }
                });
    }
}
