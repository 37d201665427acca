/*
 * Asks the user to confirm clearing one table and, on confirmation, asks the server to clean it
 * and then notifies the rest of the app. Cancel just dismisses; confirm calls cleanTable, which
 * posts the table's facility id and the shop id. On success it posts an OpenTableEvent on
 * EventBus, sends a CLEAN_TABLE FoodMessage with the same facility id through
 * FoodConnectionManager, and dismisses.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.FoodMessage;
import com.calratix.smartcitypad.newfoodact.FoodRemoteType;
import com.calratix.smartcitypad.newfoodact.TablePageList;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewCleanTableDialog extends Dialog {
    private Context context;
    /**
     * Table being cleaned; only its facilityId is read.
     */
    private TablePageList data;


    public NewCleanTableDialog(Context context,TablePageList data) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.data = data;
        // getWindow() can return null, so gravity and size are applied only when a window exists.
        Window window = getWindow();
        if (window!=null){
            window.setGravity(Gravity.CENTER_HORIZONTAL);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_foodorder_clean);
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window!=null){
            WindowManager.LayoutParams params = window.getAttributes();
            // Both dimensions wrap the dialog's content.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }

    }


    private void initView() {
        Button bt_cancel = findViewById(R.id.bt_cancel);
        Button bt_sure = findViewById(R.id.bt_sure);

        // Cancel closes the dialog without sending any request.
        bt_cancel.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        bt_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                cleanTable();
            }
        });
    }

    /**
     * Progress stays visible until either callback runs; on failure the message is shown and the
     * dialog stays open for another try.
     */
    private void cleanTable(){
        Progress.show(context);
        Map<String,Object> params = new HashMap<>();
        params.put("facilityId",data.facilityId);
        params.put("shopId",Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("miniappOrder/table/cleanTable","miniappOrder/table/cleanTable",params).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object response, int id) {
                Progress.dismiss();
                ToastUitl.showShort("清理成功!");
                // Notification goes out on EventBus and through FoodConnectionManager before the
                // dialog closes.
                EventBus.getDefault().post(new OpenTableEvent());
                FoodMessage message = new FoodMessage();
                message.type =FoodRemoteType.CLEAN_TABLE;
                message.facilityId = data.facilityId;
                FoodConnectionManager.getInstance().sendMessage(message);
                dismiss();
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }


}
