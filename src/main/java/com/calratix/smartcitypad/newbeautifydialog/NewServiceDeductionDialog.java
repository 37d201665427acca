/*
 * Right-aligned dialog that lists the payment items passed in so a service card can be chosen for
 * each one. It hands the full list back through toPayChange only if every item has a chosen name.
 * Cancel and every dismissal report toCancle. The dialog registers with the default EventBus while
 * visible and unregisters in onStop.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.CleanDataEvent;
import com.calratix.smartcitypad.newbeautifyadapter.NewServiceDeductionAdapter;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewServiceDeductionDialog extends Dialog{
    Context context;
    /**
     * Items supplied by the caller; they are loaded into the adapter once, when the dialog is
     * created.
     */
    List<PayInfoEntity.InfoList> dataList;
    private EasyRecyclerView ev_list;
    private NewServiceDeductionAdapter newServiceDeductionAdapter;
    private TextView tv_sure,tv_cancle;
    public int memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_deduction);
        initView();
    }
    private void initView() {
        // First registration happens here in onCreate. onStart checks isRegistered before
        // registering, so the first show does not register twice, and later shows register again
        // after onStop.
        EventBus.getDefault().register(this);
        ev_list = findViewById(R.id.ev_list);
        ev_list.setLayoutManager(new LinearLayoutManager(context));
        tv_sure = findViewById(R.id.tv_sure );
        tv_cancle = findViewById(R.id.tv_cancle );
        // The member id is passed to the adapter, and the public field is read here, so it must be
        // set before the dialog is first shown.
        newServiceDeductionAdapter = new NewServiceDeductionAdapter(context,memberId);
        ev_list.setAdapter(newServiceDeductionAdapter);
        newServiceDeductionAdapter.clear();
        newServiceDeductionAdapter.addAll(dataList);
        newServiceDeductionAdapter.notifyDataSetChanged();

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any item without a chosen name stops the submit with a toast, so toPayChange
                // receives only fully chosen lists. On success the dialog stays open.
                List<PayInfoEntity.InfoList> allData = newServiceDeductionAdapter.getAllData();
                for (PayInfoEntity.InfoList infoList : allData){
                    if (infoList.getChooseName() == null || infoList.getChooseName().isEmpty() ){
                        ToastUitl.showShort("请选择抵扣的服务卡");
                        return;
                    }
                }
                if (callBack != null){
                    callBack.toPayChange(newServiceDeductionAdapter.getAllData());
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss listener below also calls toCancle, so on this path the callback
                // hears toCancle twice.
                if (callBack != null){
                    callBack.toCancle();
                }
                dismiss();
            }
        });

        // Back press, outside taps and explicit dismiss calls all pass through here, so each
        // dismissal reports toCancle.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callBack != null){
                    callBack.toCancle();
                }
            }
        });
    }

    public NewServiceDeductionDialog(Context context,List<PayInfoEntity.InfoList> dataList,int memberId) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.dataList = dataList;
        this.memberId = memberId;
        getWindow().setGravity(Gravity.RIGHT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    callBack callBack;

    public void setCallBack(NewServiceDeductionDialog.callBack callBack) {
        this.callBack = callBack;
    }

    public interface callBack{
        void toPayChange(List<PayInfoEntity.InfoList> dataList);
        void toCancle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clean(CleanDataEvent cleanLoginEvent){

    }
}
