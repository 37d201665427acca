/*
 * Hosts the cosmetology workspace: on creation it reads merchant and user ids from the logged-in
 * user, adds a consultation page to the content container, and builds a vertical tab bar that
 * switches among five page fragments in that same container. A back press pops the top fragment
 * from the container. A BaseCosmetologyFragment on top can block that pop through needConfirmExit,
 * and when only one fragment remains the user is asked whether to quit. The activity registers
 * with EventBus in initTabBar and unregisters in onDestroy, and listens for appointment beans to
 * jump to a tab.
 */
package com.galdara.cosmetology;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.galdara.cosmetology.adapter.TabMainAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.AppointmentBespokeListBean;
import com.galdara.cosmetology.data.CosmetologyData;
import com.galdara.cosmetology.event.CompleteReceptionEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.AppointmentFragment;
import com.galdara.cosmetology.ui.ConsultationFragment;
import com.galdara.cosmetology.ui.CustomerRegisterFragment;
import com.galdara.cosmetology.ui.charge_manage.ChargeManageMainFragment;
import com.galdara.cosmetology.ui.nurse_station.main_view.NurseStationMainFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.GlideUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.verticaltablayout.VerticalTabLayout;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CosmetologyMainActivity extends BaseActivity {
    /**
     * Text forms of the logged-in user's merchant id and user id, built by string concatenation in
     * onCreate.
     */
    public String merchantId;
    public String userId;
    /**
     * Container view id shared by the initial consultation page, the tab layout and the
     * FragmentUtils calls.
     */
    public int fl_content;
    public FragmentManager fm;
    private VerticalTabLayout tabLayout;
    /**
     * Tab pages in tab order; the index given to setTabSelected refers to positions in this list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private Fragment chargeManageMainFragment ,nurseStationMainFragment,projectListFragment,
            appointFragment,customerRegisterFragment, consultationFragment, doctorFragment;
    private TextView userName;
    private ImageView userPhoto;
    private ImageView turnOff;
    /**
     * Intent extra keys written by start.
     */
    private static final String KEY_MERCHANTID = "merchantId";
    private static final String KEY_USERID = "userId";

    @Override
    public int getLayoutId() {
        return R.layout.activity_cosmetology_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids come from the session user held by BaseCommonConstant, so a user must already
        // be stored before this activity is created.
        merchantId = BaseCommonConstant.getUser().getMerchantId() + "";
        userId = BaseCommonConstant.getUser().getId() + "";
        fm = getSupportFragmentManager();
        fl_content = R.id.fl_content;
        // Adds a ConsultationFragment before the tab bar is set up; it is a separate instance from
        // the one placed in fragmentList.
        FragmentUtils.add(fm, new ConsultationFragment(), fl_content);
        initTabBar();
    }

    private void initTabBar(){
        // Resets the stored appointment bean to null, so pages start without a selected
        // appointment.
        CosmetologyData.setAppointmentBean(this, null);
        // Pairs with unregister in onDestroy; EventBus rejects a second registration of the same
        // subscriber, so initTabBar must run only once per instance.
        EventBus.getDefault().register(this);
        userName = findViewById(R.id.userName);
        userPhoto = findViewById(R.id.userPhoto);
        turnOff = findViewById(R.id.turn_off);
        userName.setText(BaseCommonConstant.getUser().getUsername());
        GlideUtils.loadImage(this, BaseCommonConstant.getUser().getUserImg(), userPhoto);
        appointFragment = new AppointmentFragment();
        customerRegisterFragment = new CustomerRegisterFragment();
        consultationFragment = new ConsultationFragment();
        chargeManageMainFragment = new ChargeManageMainFragment();
        nurseStationMainFragment = new NurseStationMainFragment();
        // The order here fixes the tab positions: 0 appointment, 1 customer register, 2
        // consultation, 3 charge management, 4 nurse station.
        fragmentList.add(appointFragment);
        fragmentList.add(customerRegisterFragment);
        fragmentList.add(consultationFragment);
        fragmentList.add(chargeManageMainFragment);
        fragmentList.add(nurseStationMainFragment);
        turnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitLoginDialog();
            }
        });

        tabLayout = findViewById(R.id.vertical_layout);
        // Hands the page list and the container id to the tab layout, which switches pages inside
        // fl_content.
        tabLayout.setupWithFragment(fm, fl_content, fragmentList, new TabMainAdapter(this));
    }


    private void showExitLoginDialog() {
        CommonDialog dialog = new CommonDialog(this, "退出登录", true, true);
        dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
            @Override
            public void clickOk() {
                //退出登录时，取消所有的网络请求
                HttpManager.cancel(CosmetologyMainActivity.this);
                // Finishes every activity tracked by ActivityManager, then starts the login screen
                // by its action with NEW_TASK and CLEAR_TASK, so the new task holds only that
                // screen.
                ActivityManager.finishAll();
                jumpLoginActivity();
            }
        });
        dialog.setDialogWidth(DensityUtils.dp2px(this, 300.0f));
        dialog.show();
    }

    private void jumpLoginActivity() {
        Intent intent = new Intent();
        intent.setAction("com.calratix.smartcitypad.LoginActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Glide can attach a SupportRequestManagerFragment to this manager. When it is on top,
        // backFragment runs once now and again after 200 ms, so a single press removes the Glide
        // fragment and then the page beneath it; the turnOff view only serves to post the delayed
        // call.
        if (FragmentUtils.getTop(fm) instanceof SupportRequestManagerFragment) {
            turnOff.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backFragment();
                }
            },200);
        }
        backFragment();
    }

    /**
     * 回退Fragment
     */
    public void backFragment() {
        // More than one fragment means a page can be popped; with one left, the last page is
        // showing and quitting is offered instead.
        List<FragmentUtils.FragmentNode> allFragments = FragmentUtils.getAllFragments(fm);
        Fragment top = FragmentUtils.getTop(fm);
        boolean needShowDialog = needShowDialog(top);
        if (needShowDialog) {
            return;
        }
        if (allFragments.size() > 1) {
            FragmentUtils.remove(top);
            // Cancels HttpManager requests keyed to the fragment that was just removed.
            HttpManager.cancel(top);
        } else {
            showExitDialog();
        }
    }

    /**
     * 当退出界面时，返回可能需要弹对话框提示
     */
    private boolean needShowDialog(Fragment topSecond) {
        // Only BaseCosmetologyFragment pages can block the pop; a true needConfirmExit result
        // makes backFragment return without removing anything.
        if (topSecond instanceof BaseCosmetologyFragment) {
            return ((BaseCosmetologyFragment) topSecond).needConfirmExit();
        }
        return false;
    }



    public void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this, "是否退出", true, true);
        dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
            @Override
            public void clickOk() {
                //退出时，取消所有的网络请求
                HttpManager.cancel(CosmetologyMainActivity.this);
                // Finishes all tracked activities without opening the login screen, unlike the
                // logout dialog.
                ActivityManager.finishAll();
            }
        });
        dialog.setDialogWidth(DensityUtils.dp2px(this, 300.0f));
        dialog.show();

    }

    /**
     * On OK, posts processId to medical/consultingToComplete while a progress indicator shows. On
     * success it posts a CompleteReceptionEvent and, when needBackPress is true, runs the same
     * back handling as a key press. On failure it dismisses the indicator and toasts the server
     * message.
     */
    public void showCompleteReceptionDialog(final String processId, final boolean needBackPress) {
        CommonDialog dialog = new CommonDialog(this, "是否完成接待", true, true);
        dialog.setBtnOklistener(new CommonDialog.BtnOKListener() {
            @Override
            public void clickOk() {
                Progress.show(CosmetologyMainActivity.this);
                HttpManager.buildPostRequest(this, "medical/consultingToComplete"
                        , new ApiParameter().add("processId", processId)).execute(new SubscriberNetCallBack<Object>() {

                    @Override
                    protected void onSuccess(Object data, int id) {
                        Progress.dismiss();
                        EventBus.getDefault().post(new CompleteReceptionEvent());
                        if (needBackPress) {
                            onBackPressed();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
            }
        });
        dialog.setDialogWidth(DensityUtils.dp2px(this, 300.0f));
        dialog.show();
    }

    /**
     * Launches this activity with merchant and user id extras; onCreate reads neither extra and
     * takes both ids from the stored user.
     */
    public static void start(Context context, String merchantId, String userId) {
        context.startActivity(new Intent(context, CosmetologyMainActivity.class)
                .putExtra(KEY_MERCHANTID, merchantId)
                .putExtra(KEY_USERID, userId));
    }

    /**
     * 收到预约事件时切换到第二个标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(AppointmentBespokeListBean appointmentBespokeListBean) {
        // Index 1 is customerRegisterFragment by the order of fragmentList, so an appointment bean
        // posted on EventBus opens customer registration, on the main thread.
        tabLayout.setTabSelected(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
