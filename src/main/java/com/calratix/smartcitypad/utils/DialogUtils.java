/*
 * Builds the modal dialogs and the settings popup used by the pad screens. Each static method
 * inflates its own layout, wires click handlers, then sizes and shows the window. The login shop
 * picker stores the chosen shop through greenDAO and `Constant`, then routes to a home screen
 * chosen by the shop's trade value. The password check compares input with the stored user row or
 * `Constant.getPassword()` and reports the outcome through `CheckAccouInterface`. No method keeps
 * state between calls; each call creates a fresh dialog or popup.
 */
package com.calratix.smartcitypad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdara.cosmetology.CosmetologyMainActivity;
import com.calratix.common.WebViewActivity;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.data.db.UserDbEntityDao;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.CommonDialog;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.app.FlutterFragmentActivity;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.interfaces.CheckAccouInterface;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.newbeautifyadapter.ShopListAdapter;
import com.calratix.smartcitypad.newfoodact.FlutterEngineManager;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {

    /**
     * Shows the shop picker after login. Before the dialog opens, the whole shop list is stored on
     * `unique` and in `Constant`, so both hold it even if the user closes without choosing.
     * `unique` is only written to the database once a shop is picked.
     */
    public static void getLoginDialog(final Activity context, final List<UserEntity.DataBean.ScShopInfoBean> data,
                                      final UserEntity.DataBean bean, final UserDbEntity unique, String userCode) {
        final Dialog dialog = new Dialog(context, R.style.version_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_dialog, null);
        ListView listView = view.findViewById(R.id.lv_shop);
        ShopListAdapter listAdapter = new ShopListAdapter(context, data);
        unique.setScShopInfoBeans(data);
        Constant.setScShopInfoBeans(data);
        listView.setAdapter(listAdapter);

        // Any exception in the selection path is logged and shown as a toast, after the dialog is
        // already dismissed. If the shop trade is empty and `bean.trade` is null, `equals` throws,
        // and the user stays on this screen with that message.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            try {
                dialog.dismiss();
                // The selected shop is set on `unique` before the save, so the stored row carries
                // both the full list and the chosen shop.
                unique.setShopInfoBean(data.get(position));
                // Looks up an existing row under `userCode` to choose between update and insert,
                // so a repeat login updates that row instead of adding another.
                UserDbEntity lujbDbEntitys = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().where(UserDbEntityDao.Properties.Username.eq(userCode)).build().unique();
                if (lujbDbEntitys != null) {
                    LoginBeanDaoUtils.getInstance().getDao().update(unique);
                } else {
                    LoginBeanDaoUtils.getInstance().getDao().insert(unique);
                }
                UserEntity.DataBean.ScShopInfoBean shopInfoBean = data.get(position);
                Constant.saveShopInfo(shopInfoBean);

                String trade;
                // The shop's own trade wins; the account-level `bean.trade` is only a fallback.
                // For example, a shop trade of "" with an account trade of "16" gives "16" and
                // opens the market screen.
                if(TextUtils.isEmpty(shopInfoBean.trade)){
                    trade=bean.trade;
                }else {
                    trade=shopInfoBean.trade;
                }

                // Trade "4" opens SwitchTradeHelper and leaves this activity running, unlike the
                // other branches, which finish it.
                if (trade.equals("4")) {
                    new SwitchTradeHelper(context).show();

                } else if(trade.equals("12")){
                    dialog.dismiss();
                    // The ids come from `Constant.getUser()`, so the login must have stored the
                    // user before this dialog is shown.
                    CosmetologyMainActivity.start(context, Constant.getUser().getMerchantId()+"", Constant.getUser().getUserId()+"");
                    context.finish();
                }else if(trade.equals("16")){
                    dialog.dismiss();
                    // Goes through `toMarketView`, which carries the `@AppViewClick` annotation,
                    // rather than starting the activity inline.
                    toMarketView(context);
                }else {
                    // Every trade other than "4", "12" and "16", including unknown values, lands
                    // on NewBeautifyMainActivity.
                    context.startActivity(new Intent(context, NewBeautifyMainActivity.class));
                    context.finish();
                }
            } catch (Exception e) {
                Logging.e(e.toString());
                CommToast.showShortMessage(e.toString());
            }
        });
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        // Closing without a choice leaves the current activity running and saves nothing to the
        // database.
        ivCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            context.getWindowManager();
            // Both dimensions wrap content, so the layout's own size decides how large the list
            // dialog is.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        // Back and outside taps dismiss the dialog the same way the cancel icon does, with no shop
        // saved.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Starts the market screen and finishes the caller, so Back does not return to the login
     * screen.
     */
    @AppViewClick(source = "超市收银机", pageName = "智能收银首页", pageCode = "sc_znsysy", eventNo = 1, eventDescribe = "登录进入首页")
    private static void toMarketView(Activity context) {
        context.startActivity(new Intent(context, NewMarketActivity.class));
        context.finish();
    }

    /**
     * Shows a one-button notice from `dialog_lianxi`, 300 dp wide; the button only dismisses it.
     */
    public static void getNoUrl(final Activity context) {
        final Dialog dialog = new Dialog(context, R.style.version_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lianxi, null);
        Button btSure = view.findViewById(R.id.bt_sure);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        context.getWindowManager().getDefaultDisplay();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dp2px(context, 300);
        dialogWindow.setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows a titled message 500 dp wide. The callback runs after dismiss and only from the
     * button; closing with Back or an outside tap skips it. A null callback is allowed.
     */
    public static void getToastDialog(final Activity context, String title,String content,Function<Void> upgradeCallback) {
        final Dialog dialog = new Dialog(context, R.style.version_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_toast_info, null);
        Button btSure = view.findViewById(R.id.bt_sure);
        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = view.findViewById(R.id.tv_dialog_content);
        tv_dialog_title.setText(title);
        tv_dialog_content.setText(content);

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (upgradeCallback!= null){
                    upgradeCallback.run(null);
                }
            }
        });

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        context.getWindowManager().getDefaultDisplay();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtils.dp2px(context, 500);
        dialogWindow.setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shows the settings popup anchored under `iv_more`, shifted 10 px down. Every item dismisses
     * the popup before acting, so one opening leads to at most one action.
     */
    public static void showSettingForFood(final Context context, ImageView iv_more,Function<Void> upgradeCallback) {
        PopupWindow popupWindow = new PopupWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_for_setting_food, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets taps outside the popup
        // dismiss it, and focusable lets Back close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //弹出Popup window 的位置和大小
        popupWindow.showAsDropDown(iv_more, 0, 10);

        View foodScreenSetting = contentView.findViewById(R.id.food_screen_setting);
        View cookScreenSetting = contentView.findViewById(R.id.cook_screen_setting);
        RelativeLayout close = contentView.findViewById(R.id.rl_to_guanbi);
        RelativeLayout order = contentView.findViewById(R.id.rl_to_order);
        RelativeLayout version = contentView.findViewById(R.id.rl_to_version);
        final View ll_user_agreement = contentView.findViewById(R.id.ll_user_agreement);
        // Casts the view's context to Activity. The content was inflated from `context`, so the
        // caller must pass an Activity, or these two items throw ClassCastException.
        ll_user_agreement.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                WebViewActivity.open((Activity) v.getContext(), "https://share.example/commonpage/homepage/userAgreement_pad.html");
            }
        });
        final View ll_privacy_policy = contentView.findViewById(R.id.ll_privacy_policy);
        ll_privacy_policy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                WebViewActivity.open((Activity) v.getContext(), "https://share.example/commonpage/homepage/privacy_policy_pad.html");
            }
        });

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Posts the plain string "tab" on the default EventBus before starting the
                // activity, so subscribers must match on the String type.
                EventBus.getDefault().post("tab");
                context.startActivity(new Intent(context, NewFoodMainActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                CommonDialog commonDialog = new CommonDialog(context, "是否退出登录", true, true);
                commonDialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
                    @Override
                    public void clickOk() {
                        // Finishes every activity tracked by ActivityManager, then starts login
                        // from the same context.
                        ActivityManager.finishAll();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                });
                commonDialog.setDialogWidth(DensityUtils.dp2px(context, 300));
                commonDialog.show();
            }
        });
        cookScreenSetting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                // Calls the engine getter before opening the named route. This item pairs the
                // food-screen-setting engine with "food_screen_setting_screen", and the next item
                // pairs the table-setting engine with "table_setting_screen".
                FlutterEngineManager.getFlutterFoodScreenSettingEngine(context);
                FlutterFragmentActivity.open(context, "food_screen_setting_screen");
            }
        });
        foodScreenSetting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                FlutterEngineManager.getFlutterTableSettingEngine(context);
                FlutterFragmentActivity.open(context, "table_setting_screen");
            }
        });
        version.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                popupWindow.dismiss();
                // The version item does nothing beyond calling the optional callback.
                if (upgradeCallback != null) {
                    upgradeCallback.run(null);
                }
            }
        });
    }

    /**
     * Asks for the current user's password again. When `context` is null, nothing is shown and the
     * listener is never called.
     */
    public static void checkAccout(final Activity context, final CheckAccouInterface listener) {
        if (null==context){
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.version_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check_accout, null);
        EditText et_usercode = view.findViewById(R.id.et_usercode);
        ContainsEmojiEditText et_password = view.findViewById(R.id.et_password);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        et_usercode.setText(Constant.getUser().getUsername());
        // The user field is filled from `Constant.getUser()` and locked, so only the password can
        // be typed.
        et_usercode.setEnabled(false);
        // Reads the stored user row for the current login code (rows are stored under the code
        // typed at login). greenDAO's `unique()` returns null if none exists. With no row, the
        // check falls back to `Constant.getPassword()`.
        UserDbEntity unique = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().where(UserDbEntityDao.Properties.Username.eq(Constant.getUser().getUsercode())).build().unique();
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Exceptions thrown by the listener are shown as a toast instead of escaping the
                // click handler; the dialog is already closed by then.
                try {
                    listener.resultAccout(false);
                } catch (Exception e) {
                    CommToast.showShortMessage(e.toString());
                }
            }
        });
        tv_confirm.setText("确认");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtil.hideSoftInput(context, et_password);
                if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    CommToast.showShortMessage(R.string.input_password);
                } else {
                    // Input is trimmed before comparing, so " 1234 " matches a stored "1234". The
                    // stored password is the one read when the dialog was built, not re-read on
                    // each tap.
                    if (et_password.getText().toString().trim().equals((unique != null ? unique.getPassword() : Constant.getPassword()))) {
                        // The listener is told before the dismiss. A wrong password leaves the
                        // dialog open for another try.
                        listener.resultAccout(true);
                        dialog.dismiss();

                    } else {
                        CommToast.showShortMessage("请输入正确密码");
                    }
                }
            }
        });

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        context.getWindowManager().getDefaultDisplay();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width comes from the `z600` dimension resource rather than a dp value.
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.z600);
        dialogWindow.setAttributes(lp);

        // Back and outside taps cannot close the dialog. It closes only through the cancel icon or
        // a matching password, and each of those paths reports to the listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Registered after show, this listener hides the keyboard whichever path closes the
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UIUtil.closekeybood(context);
            }
        });
    }
}
