/*
 * Shows the login form, sends the trimmed account and password through MyApiWrapper, and on
 * success stores the role, api key, remembered credentials and shop data before opening a screen
 * chosen by the shop's trade code, or a shop picker dialog when two or more shops come back. On
 * creation it deletes RepastOrderInfo rows older than one hour and wires the agreement toggle,
 * which must be on before any request is sent. The remember-me state is kept both in the isSelect
 * field and in the "isSelect" preference, and onResume reloads it on every return, filling or
 * blanking the fields. onPostCreate starts a version check whose activity results are passed back
 * through onActivityResult.
 */
package com.calratix.smartcitypad.commonactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdara.cosmetology.CosmetologyMainActivity;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.SpanUtilsCompatImpl;
import com.calratix.common.UserManager;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.data.db.RepastOrderInfoDao;
import com.calratix.common.data.db.UserDbEntityDao;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.newmarket.NewMarketActivity;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.upgrade.AppVersionManager;
import com.calratix.smartcitypad.upgrade.UpgradeFrom;
import com.calratix.smartcitypad.utils.DialogUtils;
import com.calratix.smartcitypad.utils.SwitchTradeHelper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields are read with getSafeContent at login and are overwritten by onResume from the
     * saved preferences.
     */
    ContainsEmojiEditText et_name;
    ContainsEmojiEditText et_password;
    /**
     * Null until onPostCreate runs, which is why onActivityResult checks it before forwarding
     * results.
     */
    private AppVersionManager appVersionManager;
    TextView bt_login;

    TextView tv_version;

    private ImageView userAgreementImage;

    /**
     * Remember-me state; it is flipped together with the "isSelect" preference and reset from that
     * preference in every onResume.
     */
    private boolean isSelect;
    /**
     * Not saved anywhere, so it starts false each time the activity is created and the agreement
     * must be ticked again.
     */
    private boolean selectUserAgreement;

    private ImageView iv_select;


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        appVersionManager = new AppVersionManager(this);
        // The check is tagged as an automatic page check; any activity it launches reports back
        // through onActivityResult and consumer.
        appVersionManager.getNewVersionSupport(UpgradeFrom.PAGE_AUTO_CHECK);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_login_new;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView assigns tv_version and the other view fields, so it has to run before the
        // setText call below.
        initView();
        tv_version.setText("智享店务 v" + AppMetaProvider.getVersion() + " (" + AppMetaProvider.getVersionCode() + ") ");
        // Taken once so every stored order is compared against the same moment.
        long cuTime = System.currentTimeMillis();
        RepastOrderInfoDao repastOrderInfoDao = MyApplication.getInstance().getDaoSession().getRepastOrderInfoDao();
        List<RepastOrderInfo> list = repastOrderInfoDao.queryBuilder().build().list();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // 1000 * 60 * 60 = 3,600,000 ms, one hour; a row stamped 3,700,000 ms before now
                // is deleted and one stamped 3,500,000 ms before is kept. getTime is compared with
                // currentTimeMillis, so it is treated as epoch milliseconds.
                if (cuTime - list.get(i).getTime() > 1000 * 60 * 60) {
                    // Each expired row is removed in its own transaction.
                    repastOrderInfoDao.deleteInTx(list.get(i));
                }
            }
        }
        initUserAgreement();
    }

    private void initUserAgreement() {
        TextView user_agreement = findViewById(R.id.login_txt_user_agreement);
        new SpanUtilsCompatImpl().setTextValue(this, user_agreement);
        userAgreementImage = findViewById(R.id.login_img_user_agreement);
        // The whole container is the tap target; the image shows select_true while agreed and
        // login_remeber otherwise.
        findViewById(R.id.login_user_agreement_container).setOnClickListener(v -> {
            //取反
            selectUserAgreement = !selectUserAgreement;
            userAgreementImage.setImageResource(selectUserAgreement ? R.mipmap.select_true : R.mipmap.login_remeber);
        });
    }

    /**
     * 启动本页面
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }


    private void initView() {
        RelativeLayout rl_main = findViewById(R.id.rl_main);
        setImmerseLayout(rl_main);
        // Only bt_login is registered with this activity's onClick.
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        et_password = findViewById(R.id.et_password);
        RelativeLayout rl_select = findViewById(R.id.rl_select);
        iv_select = findViewById(R.id.iv_select);
        tv_version = findViewById(R.id.tv_version);
        // Image, preference and field are changed together so the next onResume reads back the
        // same state the user chose.
        rl_select.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //内容点击事件
                if (isSelect) {
                    iv_select.setImageResource(R.mipmap.login_remeber);
                    SpUtils.put(LoginActivity.this, "isSelect", false);
                    isSelect = false;

                } else {
                    iv_select.setImageResource(R.mipmap.select_true);
                    SpUtils.put(LoginActivity.this, "isSelect", true);
                    isSelect = true;

                }

            }
        });
        // Keeps the login button above the soft keyboard whenever the layout changes.
        addLayoutListener(rl_main, bt_login);

    }

    /**
     * 解决软键盘遮挡问题
     * <p>
     * getScrollY()
     * 例如视图从原点(0, 0)滑动到点(x, y)时，视图的getScrollX()方法返回x，getScrollY()方法返回y。
     * 如果右边缘在视图边缘的左边，getScrollX()返回正值。
     * 如果下边缘在视图边缘的上边，getScrollY()返回正值。
     */
    public void addLayoutListener(final View main, final View scroll) {
        // Runs on every global layout pass, so the scroll is recomputed whenever the keyboard
        // opens, closes or resizes.
        main.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            main.getWindowVisibleDisplayFrame(rect);
            // Height hidden below the visible frame; with a root 1600 px tall and rect.bottom 900,
            // this is 700, which exceeds 1600 / 4 = 400, so the keyboard counts as shown.
            int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
            // 如果屏幕高度和Window可见区域高度差值大于整个屏幕高度的1/4，则表示软键盘显示中，否则软键盘为隐藏状态。
            int screenHeight = main.getRootView().getHeight();
            if (mainInvisibleHeight > screenHeight / 4) {
                int[] location = new int[2];
                scroll.getLocationInWindow(location);
                // 计算root滚动高度，使scroll在可见区域的底部
                int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                // scrollTo shifts the contents of main, not the window itself.
                main.scrollTo(0, srollHeight);
            } else {
                // 软键盘没有显示，则恢复原位
                main.scrollTo(0, 0);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                //登录
                if (!selectUserAgreement) {
                    ToastUitl.showShort("请先勾选同意后在进行登录!");
                    return;
                }
                // Trimming makes input of only spaces count as empty.
                String useName = et_name.getSafeContent().trim();
                String password = et_password.getSafeContent().trim();
                if (TextUtils.isEmpty(useName)) {
                    CommToast.showShortMessage(R.string.input_account);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    CommToast.showShortMessage(R.string.input_password);
                    return;
                }
                // The spinner shown here is dismissed in both callbacks of login.
                Progress.show(this);
                login(useName, password);
                break;
            default:
        }
    }

    private void login(final String username, final String password) {
        // The request runs asynchronously; onSuccess or onFailure receives the result.
        MyApiWrapper.getInstance().login(username, password).execute(new BeanCallback<UserEntity>() {

            @Override
            protected void onSuccess(final UserEntity response, int id) {
                Progress.dismiss();

                // Removes every stored user row, so the table only ever keeps the account that
                // logs in now.
                LoginBeanDaoUtils.getInstance().getDao().deleteAll();
                UserDbEntity userDbEntity = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().where(UserDbEntityDao.Properties.Username.eq(username)).build().unique();

                Logging.e(LoginBeanDaoUtils.getInstance().getList().size() + "");

                // With no row for this username, a new entity is built from the entered
                // credentials and they are also stored in Constant.
                if (userDbEntity == null) {
                    userDbEntity = new UserDbEntity();
                    userDbEntity.setUsername(username);
                    userDbEntity.setPassword(password);
                    Constant.setUsername(username);
                    Constant.setPassword(password);
                }

                {
                    // Only the first role is used; a null data object or an empty role list clears
                    // the restaurant permission and saves empty role name and code.
                    final List<UserEntity.DataBean.ScSysRoleBean> scSysRole = response.getData() != null ? response.getData().getScSysRole() : null;
                    if (scSysRole != null && scSysRole.size() > 0) {
                        final UserEntity.DataBean.ScSysRoleBean scSysRoleBean = scSysRole.get(0);
                        UserManager.getInstance().setRestaurantPermission(scSysRoleBean);
                        SpUtils.put(LoginActivity.this, "app_role_name", SafeObject.getString(scSysRoleBean.getName()));
                        SpUtils.put(LoginActivity.this, "app_role_code", SafeObject.getString(scSysRoleBean.getRoleCode()));
                    } else {
                        UserManager.getInstance().setRestaurantPermission(null);
                        SpUtils.put(LoginActivity.this, "app_role_name", "");
                        SpUtils.put(LoginActivity.this, "app_role_code", "");
                    }
                }
                //记住密码和账号
                if (isSelect) {
                    //记住密码
                    SpUtils.put(LoginActivity.this, "et_name", username);
                    SpUtils.put(LoginActivity.this, "et_password", password);

                } else {
                    // Blank values stop onResume from refilling the fields when remember-me is
                    // off.
                    SpUtils.put(LoginActivity.this, "et_name", "");
                    SpUtils.put(LoginActivity.this, "et_password", "");
                }
                // Stored whether or not remember-me is on.
                SpUtils.put(LoginActivity.this, "userName", username);

                // With null data nothing below runs: the spinner is already gone, no screen opens
                // and no message is shown.
                UserEntity.DataBean data = response.getData();

                if (data != null) {
                    try {
                        // Any exception in this block, such as a null shop list, ends in the
                        // "登录失败" toast; values already saved above stay saved.
                        UserManager.getInstance().setCheckKey(data.checkKey);
                        userDbEntity.setUser(data.getScSysBackUser());
                        Constant.updateUser(data.getScSysBackUser());
                        SpUtils.put(LoginActivity.this, "apikey", data.getApikey());
                        // No shops: a message is shown and the screen stays on login, although
                        // user data and apikey are already saved.
                        if (data.getScShopInfo().size() == 0) {
                            CommToast.showShortMessage(getString(R.string.you_not_shop));
                            return;
                        }
                        // Exactly one shop: it is saved in Constant and on the entity, the entity
                        // is written, and the trade code picks the next screen.
                        if (data.getScShopInfo().size() == 1) {
                            final UserEntity.DataBean.ScShopInfoBean scShopInfoBean = data.getScShopInfo().get(0);
                            Constant.saveShopInfo(scShopInfoBean);
                            Constant.setScShopInfoBeans(data.getScShopInfo());
                            userDbEntity.setShopInfoBean(scShopInfoBean);
                            userDbEntity.setScShopInfoBeans(data.getScShopInfo());
                            // This lookup decides between update and insert of the entity.
                            UserDbEntity unique = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().where(UserDbEntityDao.Properties.Username.eq(username)).build().unique();
                            if (unique != null) {
                                LoginBeanDaoUtils.getInstance().getDao().update(userDbEntity);
                            } else {
                                LoginBeanDaoUtils.getInstance().getDao().insert(userDbEntity);
                            }

                            {
                                String trade = scShopInfoBean.trade;
                                // Code "4" shows SwitchTradeHelper and leaves login open; "12"
                                // opens the cosmetology screen; "16" opens the market screen; any
                                // other value, null included, opens NewBeautifyMainActivity.
                                // TextUtils.equals accepts null on either side.
                                if (TextUtils.equals(trade, "4")) {
                                    SwitchTradeHelper switchTradeHelper = new SwitchTradeHelper(LoginActivity.this);
                                    switchTradeHelper.show();
                                } else if (TextUtils.equals("12", trade)) {
                                    // Merchant and user ids come from Constant.getUser, which
                                    // updateUser filled a few lines earlier.
                                    CosmetologyMainActivity.start(LoginActivity.this, Constant.getUser().getMerchantId() + "", Constant.getUser().getUserId() + "");
                                    finish();
                                } else if (TextUtils.equals("16", trade)) {
                                    toMarketAct();
                                } else {
                                    startActivity(new Intent(LoginActivity.this, NewBeautifyMainActivity.class));//NewBeautifyMainActivity
                                    finish();
                                }
                            }
                            // Returning here leaves the dialog below only for lists of two or more
                            // shops.
                            return;
                        }
                        // Shop choice for several shops is handed to DialogUtils along with the
                        // response, the unsaved entity and the username.
                        DialogUtils.getLoginDialog(LoginActivity.this, data.getScShopInfo(), data, userDbEntity, username);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUitl.showShort("登录失败!");
                    }
                }
            }

            @Override
            protected void onFailure(String exceptionMsg) {
                Progress.dismiss();
                // Failure shows only a generic toast; exceptionMsg is not displayed.
                ToastUitl.showShort("登录失败!");
            }
        });


    }

    /**
     * 进入超市主页
     */
    @AppViewClick(eventDescribe = "登录进入首页", eventNo = 1, pageCode = "sc_znsysy", pageName = "智能收银首页", source = "超市收银机")
    private void toMarketAct() {
        // finish removes login from the back stack, so back from the market screen does not return
        // here.
        startActivity(new Intent(LoginActivity.this, NewMarketActivity.class));//NewMarketActivity
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so text typed before leaving is replaced by the
        // saved values or cleared.
        if (SpUtils.getBool("isSelect", false)) {
            //记住密码和账号
            final String savedName = (String) SpUtils.get(LoginActivity.this, "et_name", "");
            final String savedPassword = (String) SpUtils.get(LoginActivity.this, "et_password", "");
            this.et_name.setText(savedName);
            this.et_password.setText(savedPassword);
            iv_select.setImageResource(R.mipmap.select_true);
            isSelect = true;
        } else {
            //记住密码和账号
            iv_select.setImageResource(R.mipmap.login_remeber);
            isSelect = false;
            et_name.setText("");
            et_password.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (appVersionManager != null) {
            // Every result is forwarded; consumer decides which request codes concern it.
            appVersionManager.consumer(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, closing the other activities as well.
        ActivityManager.finishAll();
    }
}
