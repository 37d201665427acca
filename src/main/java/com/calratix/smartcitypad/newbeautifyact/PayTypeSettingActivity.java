/*
 * Shows the merchant's payment methods in a four-column grid, lets the user switch each method's
 * status on or off, and opens a dialog for adding a new one. onCreate calls initView, which
 * registers for events and wires the grid and adapter, and then initData, which loads the list for
 * the logged-in user's merchant id and replaces the adapter contents. Tapping a status goes
 * through toChangeStatus, which flips the value in the list before the server answers and
 * remembers the old value; initChange then reloads the list on success and restores the old value
 * on failure. A NotifyPayDataEvent also reloads the list. onDestroy notifies the lifecycle aspect
 * before tearing down and unregistering.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.NotifyPayDataEvent;
import com.calratix.smartcitypad.entity.PaymentMethodByMerchantIdBean;
import com.calratix.smartcitypad.entity.UpdatePayNameInfoListBean;
import com.calratix.smartcitypad.newbeautifyadapter.PayTypeSettingAdapter;
import com.calratix.smartcitypad.newbeautifydialog.NewAddPayTypeDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayTypeSettingActivity extends BaseActivity implements PayTypeSettingAdapter.callBack {
    private EasyRecyclerView ev_list;
    private PayTypeSettingAdapter payTypeSettingAdapter;
    /**
     * The item whose status change is waiting for the server. Together with changingOldStatus it
     * lets onFailure restore the item. Only one pending change is tracked, so a second toggle
     * before the first answer overwrites both fields.
     */
    private PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean changingData;
    private int changingOldStatus;

    public static void Open(Context context) {
        Intent intent = new Intent(context, PayTypeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Shows the progress overlay and fetches the payment methods for the merchant id of
     * Constant.getUser(). It runs on first open, after every successful status update and on each
     * NotifyPayDataEvent.
     */
    private void initData() {
        Progress.show(this);
        MyApiWrapper.getInstance().getPaymentMethodByMerchantId(Constant.getUser().getMerchantId())
                .execute(new BeanCallback<PaymentMethodByMerchantIdBean>() {
                    @Override
                    protected void onSuccess(PaymentMethodByMerchantIdBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            // An extra bean built with 1 is appended to the server list itself,
                            // before that list is copied into the adapter. The grid therefore
                            // holds one cell more than the server returned, and that cell is
                            // always the last one.
                            response.getData().getPayNameInfoList().add(new PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean(1));
                            // The adapter is cleared before addAll, so each reload replaces the
                            // grid instead of appending a second copy.
                            payTypeSettingAdapter.clear();
                            payTypeSettingAdapter.addAll(response.getData().getPayNameInfoList());
                            payTypeSettingAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure only the overlay is hidden, and the grid keeps whatever it
                        // showed before.
                        Progress.dismiss();
                    }
                });
    }

    private void initView() {
        // Registering here lets getString receive NotifyPayDataEvent on the main thread. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).
                fitsSystemWindows(true).
                init();
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ev_list = (EasyRecyclerView) findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new GridLayoutManager(this, 4));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell is padded only on its right and bottom by dimension resources, which
                // spaces the four columns and the rows.
                outRect.right = getResources().getDimensionPixelOffset(com.calratix.smartcitypad.R.dimen.z20);
                outRect.bottom = getResources().getDimensionPixelOffset(com.calratix.smartcitypad.R.dimen.z30);
            }
        });
        payTypeSettingAdapter = new PayTypeSettingAdapter(this);
        ev_list.setAdapter(payTypeSettingAdapter);
        // Routes the adapter's toAddNewPayType and toChangeStatus callbacks to this activity.
        payTypeSettingAdapter.setCallBack(this);
    }

    @Override
    public int getLayoutId() {
        return com.calratix.smartcitypad.R.layout.acty_pay_type_setting;
    }

    @Override
    public void toAddNewPayType() {
        new NewAddPayTypeDialog(this).show();
    }

    @Override
    public void toChangeStatus(PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean data) {
        changingData = data;
        // The old status is saved before the flip so that onFailure can put it back.
        changingOldStatus = data.getPayStatus();
        // A status of 1 becomes 2, and any other value becomes 1. For example, 2 becomes 1 and 0
        // becomes 1.
        if (data.getPayStatus() == 1) {
            data.setPayStatus(2);
        } else {
            data.setPayStatus(1);
        }
        List<UpdatePayNameInfoListBean> list = new ArrayList<>();
        // The request carries only this one item's id and its new status.
        list.add(new UpdatePayNameInfoListBean(data.getId(), data.getPayStatus()));
        initChange(list);
    }

    private void initChange(List<UpdatePayNameInfoListBean> list) {
        Progress.show(this);
        MyApiWrapper.getInstance().updatePayNameInfoList(list)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        // After a successful update the whole list is fetched again, so the grid
                        // reflects the server's state.
                        initData();
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // The null check and the reset to null mean a given pending change is
                        // rolled back at most once. notifyDataSetChanged then redraws the restored
                        // status.
                        if (changingData != null) {
                            changingData.setPayStatus(changingOldStatus);
                            changingData = null;
                            payTypeSettingAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(NotifyPayDataEvent notifyPayDataEvent) {
        initData();
    }

    /**
     * A static join point describing onDestroy, built once in the static initializer. It is handed
     * to the lifecycle aspect on every destroy.
     */
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PayTypeSettingActivity.java", PayTypeSettingActivity.class);
        onDestroyJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.newbeautifyact.PayTypeSettingActivity", "", "", "", "void"), 165);
    }

    @Override
    protected void onDestroy() {
        // The aspect's beforeDestroy runs before super.onDestroy and before the EventBus
        // unregister.
        JoinPoint makeJP = Factory.makeJP(onDestroyJoinPoint, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(makeJP);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
