/*
 * Confirms clearing a table in a small centred dialog. Cancel only dismisses it. Confirm dismisses
 * it, posts the "clean" string on EventBus, then calls the change-table API for the bean's device
 * with deviceType "0" and the other fields empty. On success the string "change" is posted for
 * listeners to refresh.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewFoodTableEntity;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import org.greenrobot.eventbus.EventBus;

//转台
public class NewFoodToTableDialog extends Dialog {
    Context context;
    /**
     * This is the occupied-device entry the dialog acts on; only its device id is used.
     */
    NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean data;

    public NewFoodToTableDialog(Context context, NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean bean) {
        super(context, R.style.circle_base_dialog_style);
        data = bean;
        this.context = context;
        // Horizontal centring is set in the constructor; onStart then sizes the window to its
        // content.
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_foodorder_go);
        initView();
    }

    private void initView() {
        Button cancel = (Button) findViewById(R.id.bt_cancel);
        Button sure = (Button) findViewById(R.id.bt_sure);
        cancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                dismiss();
                // "clean" is posted before the request starts, so listeners get it whether or not
                // the request succeeds.
                EventBus.getDefault().post("clean");
                // Only the device id comes from the bean; deviceType is "0" and the time, waiter
                // and people fields are sent empty.
                getChangeTable(data.getDeviceId(), "", "0", "", "", "", "");

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Wrap-content in both directions lets the layout decide the dialog's size.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    //清台，转台接口
    public void getChangeTable(int deviceId, String deviceTime, String deviceType,
                               String waiterId, String peopleNumber, String startTime, String endTime) {
        // Shop id and user id are sent as strings. Only success posts "change"; on failure the
        // progress closes and the failure message is shown.
        Progress.show(context);
        // The seven caller arguments are forwarded in order, followed by the shop id and the user
        // id.
        MyApiWrapper.getInstance().getChangeTable(deviceId, deviceTime, deviceType, waiterId, peopleNumber,
                startTime, endTime,
                Constant.getShopInfo().getId() + "",
                Constant.getUser().getUserId() + "")
                .execute(new BeanCallback() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        Progress.dismiss();
                        EventBus.getDefault().post("change");
                    }

                    @Override
                    protected void onFailure(final String message) {
                        Progress.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
