/*
 * Sends the user from the current activity to one of two home screens. show() skips any choice
 * when the user lacks restaurant permission; otherwise it opens a dialog with two fixed entries.
 * Each path first runs loadPrintConfig, which fetches the shop's "foodScreenPrint" setting and
 * stores it through Constant.setChefTakesOrders. Only a successful response runs the callback that
 * starts the chosen activity and finishes the current one. A failed request shows a toast and does
 * not navigate.
 */
package com.calratix.smartcitypad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.UserManager;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.cashier.data.PrintSettingEntity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newbeautifyadapter.ShopListAdapter;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

public class SwitchTradeHelper {
    /**
     * Activity used as context for the dialog, the progress indicator and the intents, and
     * finished after every navigation.
     */
    final Activity mActivity;

    public SwitchTradeHelper(Activity activity) {
        this.mActivity = activity;
    }

    public void show() {
        // Without restaurant permission, no dialog appears: the setting is loaded and the food
        // screen opens directly.
        if (!UserManager.getInstance().hasRestaurantPermission()) {
            loadPrintConfig(new Function<Object>() {
                @Override
                public void run(Object result) {
                    mActivity.startActivity(new Intent(mActivity, NewFoodMainActivity.class));
                    mActivity.finish();
                }
            });
        } else {
            final Dialog dialog = new Dialog(mActivity, R.style.version_dialog);
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_login_dialog,
                    null);
            TextView tvTitle = contentView.findViewById(R.id.tv_title);
            tvTitle.setText("请选择");
            ListView lvShop = contentView.findViewById(R.id.lv_shop);
            List<UserEntity.DataBean.ScShopInfoBean> shopList = new ArrayList<>();
            // The two entries are shop beans built here and shown by ShopListAdapter like shops.
            // Their ids 1 and 2 act only as keys for the click handler below, so changing an id
            // also means changing the matching branch.
            UserEntity.DataBean.ScShopInfoBean foodEntry = new UserEntity.DataBean.ScShopInfoBean();
            foodEntry.setId(1);
            foodEntry.setShopName("餐饮入口");
            shopList.add(foodEntry);
            UserEntity.DataBean.ScShopInfoBean cashierEntry = new UserEntity.DataBean.ScShopInfoBean();
            cashierEntry.setId(2);
            cashierEntry.setShopName("收银机入口");
            shopList.add(cashierEntry);
            ShopListAdapter shopListAdapter = new ShopListAdapter(mActivity, shopList);
            lvShop.setAdapter(shopListAdapter);
            lvShop.setOnItemClickListener((parent, view, position, id) -> {
                try {
                    // The position indexes shopList directly because the adapter was built from
                    // this same list. Exceptions thrown while the click is handled are only
                    // logged.
                    UserEntity.DataBean.ScShopInfoBean shopInfoBean = shopList.get(position);
                    if (shopInfoBean.getId() == 1) {
                        dialog.dismiss();
                        loadPrintConfig(new Function<Object>() {
                            @Override
                            public void run(Object result) {
                                Intent intent = new Intent(mActivity, NewFoodMainActivity.class);
                                mActivity.startActivity(intent);
                                mActivity.finish();
                            }
                        });
                    } else if (shopInfoBean.getId() == 2) {
                        // The second entry needs an extra account check first. If the check
                        // reports false, the dialog stays open and the user can pick again.
                        DialogUtils.checkAccout(mActivity, result -> {
                            if (result) {
                                dialog.dismiss();
                                loadPrintConfig(new Function<Object>() {
                                    @Override
                                    public void run(Object result) {
                                        toCateringHomepage();
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            });
            ImageView ivCancel = contentView.findViewById(R.id.iv_cancel);
            ivCancel.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            // The layout is adjusted only when the dialog has a window: it is centered
            // horizontally and wrapped to its content.
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mActivity.getWindowManager();
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(layoutParams);
            }
            // Back or a tap outside closes the dialog without loading anything or navigating.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    final void loadPrintConfig(Function<Object> function) {
        // Both network callbacks dismiss the progress indicator shown here, so it never outlives
        // the request.
        Progress.show(mActivity, null, false);
        ApiParameter apiParameter = new ApiParameter()
                .add("shopId", Constant.getShopInfo().getId())
                .add("setName", "foodScreenPrint");
        HttpManager.buildPostRequest("miniappOrder/setting/scFoodSetting/load", "miniappOrder/setting/scFoodSetting/load", apiParameter).execute(new SubscriberNetCallBack<List<PrintSettingEntity>>() {
            @Override
            protected void onSuccess(List<PrintSettingEntity> response, int id) {
                Progress.dismiss();
                // A null or empty response stores 0. Otherwise only the first entry's setValue is
                // used: for a two-item list, the second item is ignored.
                if (response == null || response.isEmpty()) {
                    Constant.setChefTakesOrders(0);
                } else {
                    Constant.setChefTakesOrders(response.get(0).setValue);
                }
                // The callback receives null, and every caller ignores the argument and just
                // navigates.
                function.run(null);
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // The function is never run on failure, so the user stays on the current screen
                // and can retry.
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * The annotation attaches event and page metadata to this navigation. The method opens
     * OrderHomeActivity and finishes the current activity.
     */
    @AppViewClick(eventNo = 1, pageCode = "cy_tssy", eventDescribe = "登录进入首页", pageName = "堂食首页", source = "餐厅收银机")
    public void toCateringHomepage() {
        Intent intent = new Intent(mActivity, OrderHomeActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }
}
