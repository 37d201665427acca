/*
 * Turns a food package into order lines. showPackageDialog asks how to order the package, then
 * loadPackageList fetches the package's goods and passes each one to the listener. packageId and
 * position are stored by the dialog call and read by the asynchronous load, so opening a second
 * dialog before the first load returns changes what that load reports. The facility id and the
 * listener are also read only when the load returns, so they must be set by then.
 */
package com.calratix.smartcitypad.newfoodfragment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.Pinyin4jUtil;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.entity.NewFoodShopTcDetailsBean;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：餐饮套餐
 */
public class NewFoodPackageHelper {

    private final Context mContext;
    private OnPackageChangeListener packageChangeListener;
    /**
     * These hold the values from the latest showPackageDialog call and are read when the package
     * load answers.
     */
    private int packageId;
    private int position;
    private int facilityId;

    public NewFoodPackageHelper(Context context) {
        mContext = context;
    }

    public void showPackageDialog(int packageId, int position) {
        showPackageDialog(packageId, position, null);
    }

    /**
     * Both buttons dismiss the dialog and call callback with false before loading. The negative
     * button loads the goods as quick-order lines, and the positive button loads them as package
     * lines.
     */
    public void showPackageDialog(int packageId, int position, final Function<Boolean> callback) {
        this.packageId = packageId;
        this.position = position;
        new AlertDialog.Builder(mContext)
                .setMessage("请选择套餐下单方式")
                .setNegativeButton("快捷点餐", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.run(false);
                        }
                        loadPackageList(false);
                    }
                })
                .setPositiveButton("套餐", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.run(false);
                    }
                    loadPackageList(true);
                })
                .show();

    }

    public void setPackageChangeListener(OnPackageChangeListener packageChangeListener) {
        this.packageChangeListener = packageChangeListener;
    }

    public void setFacilityId(int facilityId) {
        this.facilityId = facilityId;
    }

    private void loadPackageList(boolean pack) {
        // With a null context no progress dialog is shown and no request is sent.
        if (mContext == null) {
            return;
        }
        Progress.show(mContext, "加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("id", packageId);
        HttpManager.cancel("miniappOrder/package/scFoodPackage/load");
        HttpManager.buildPostRequest("miniappOrder/package/scFoodPackage/load",
                "miniappOrder/package/scFoodPackage/load", map).execute(new SubscriberNetCallBack<NewFoodShopTcDetailsBean>() {
            @Override
            protected void onSuccess(NewFoodShopTcDetailsBean entity, int id) {
                Progress.dismiss();
                if (entity != null) {
                    // One timestamp is taken per load and shared by every line it builds, so all
                    // goods of one package order carry the same package timestamp.
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    // Each package item becomes one line holding a single spec built from the
                    // item's own spec fields.
                    for (NewFoodShopTcDetailsBean.PackageListBean bean : entity.packageList) {
                        NewShopFoodRightEntity foodRightEntity = new NewShopFoodRightEntity();
                        foodRightEntity.goodsId = bean.goodsId;
                        foodRightEntity.unitId = bean.unitId;
                        foodRightEntity.facilityId = facilityId;
                        foodRightEntity.goodsStatus = bean.goodsStatus;
                        foodRightEntity.goodsName = bean.goodsName;
                        foodRightEntity.goodsNamePingYin = Pinyin4jUtil.getPinYin(bean.goodsName);
                        foodRightEntity.goodsPrice = bean.goodsPrice;
                        foodRightEntity.priceChangeStatus = bean.priceChangeStatus;
                        foodRightEntity.goodsPictureUrl = bean.goodsPictureUrl;
                        foodRightEntity.autoNum = bean.auto_num;
                        foodRightEntity.autoType = bean.auto_type;
                        List<NewShopFoodRightEntity.DishesSpecDOS> specDOS = new ArrayList<>();
                        NewShopFoodRightEntity.DishesSpecDOS dishesSpecDOS = new NewShopFoodRightEntity.DishesSpecDOS();
                        dishesSpecDOS.goodsSpecId = bean.goodsSpecId;
                        dishesSpecDOS.goodsSpecStatus = bean.goodsSpecStatus;
                        dishesSpecDOS.unitPrice = bean.unitPrice;
                        dishesSpecDOS.memberUnitPrice = bean.memberUnitPrice;
                        dishesSpecDOS.stockName = bean.stockName;

                        specDOS.add(dishesSpecDOS);
                        foodRightEntity.orderDishesSpecDOS = specDOS;
                        // Only package mode sets id to packageId and attaches the shared
                        // timestamp; quick-order lines keep the entity's default id.
                        if (pack) {
                            foodRightEntity.id = packageId;
                            foodRightEntity.setPackageTimeStamp(timeStamp);
                        }
                        foodRightEntity.isTc = true;
                        foodRightEntity.tcNum = bean.num;
                        // Lines are delivered one at a time with the stored position. Without a
                        // listener the request still runs, but its lines are dropped.
                        if (packageChangeListener != null) {
                            packageChangeListener.addBuyNumber(position, foodRightEntity);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // On failure the message from the callback is shown as a toast.
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * addBuyNumber is called once for each item in a successfully loaded package.
     */
    public interface OnPackageChangeListener {
        void addBuyNumber(int position, NewShopFoodRightEntity foodEntity);
    }
}
