/*
 * Books an appointment for the member in the given list record, with the logged-in user as
 * consulting director. The user picks a project through a SearchProjectDialog and a time through a
 * picker. The confirm button checks the time and the project in turn, then posts the booking to
 * medical/addBespoke. mCurrentProject is the state shared by the project callback, the confirm
 * checks and submit, and the dismiss listener clears it so the next showing starts without a
 * project.
 */
package com.galdara.cosmetology.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.galdara.cosmetology.view.angmarch.views.NiceSpinner;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppointmentDialog extends Dialog implements View.OnClickListener {
    private TextView txt_cancle;
    private TextView txt_compelte;
    /**
     * Registration record whose member id is sent as memberId in the booking.
     */
    private ConsultingListBean.DataBean mDataBean;
    private Context context;

    private LinearLayout ll_project;
    private TextView edt_consult_dean;
    private TextView item_name;
    private NiceSpinner edt_consult_item;
    private TextView txt_project;
    private TextView txt_appointment_time;
    private List<ConsultProjectEntity> mProjectList;
    private SearchProjectDialog searchProjectDialog;
    private ConsultProjectEntity mCurrentProject;
    /**
     * Minute-precision formatter used both to show the appointment time and to parse it back on
     * confirm.
     */
    private SimpleDateFormat mSdf;

    public AppointmentDialog(Context context, ConsultingListBean.DataBean dataBean) {
        super(context, R.style.circle_base_dialog_style);
        this.mDataBean = dataBean;
        this.context = context;

        // init builds the views and listeners before initDialog creates the project chooser; the
        // project row's click reads searchProjectDialog only later, so this order is enough.
        init();
        initDialog();
    }

    private void initDialog(){
        searchProjectDialog = new SearchProjectDialog(context);
        searchProjectDialog.setCallback(new SearchProjectDialog.Callback() {
            @Override
            public void OnSelectedItem(ConsultProjectEntity consultProjectEntity) {
                // Choosing 全部 shows the prompt again, yet its id and name are still kept as the
                // current project.
                if (!consultProjectEntity.serviceName.equals("全部")){
                    txt_project.setText(consultProjectEntity.serviceName);
                }else {
                    txt_project.setText("请选择咨询项目");
                }
                // A copy of only id and serviceName is kept. It is cleared when the dialog is
                // dismissed.
                mCurrentProject = new ConsultProjectEntity(consultProjectEntity.id,consultProjectEntity.serviceName);
            }
        });
    }
    private void init() {

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The window wraps its layout instead of filling the screen, centred with no decor
        // padding.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(R.layout.cosmetology_dialog_appointment);

        txt_cancle = findViewById(R.id.txt_cancle);
        txt_compelte = findViewById(R.id.txt_compelte);

        ll_project = findViewById(R.id.ll_project);
        ll_project.setOnClickListener(this);
        txt_project = findViewById(R.id.txt_project);
        edt_consult_dean = findViewById(R.id.edt_consult_dean);
        // The consulting director shown is the logged-in user, and submit sends that same user's
        // id and name.
        edt_consult_dean.setText(BaseCommonConstant.getUser().getUsername());

        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        txt_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        txt_compelte.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order: an unparsable time, a time before now, then a missing
                // project, and each one stops with a toast.
                String timeStr = txt_appointment_time.getText().toString();
                Date reserve = null;
                try {
                    reserve = mSdf.parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (reserve == null){
                    ToastUitl.showShort("请选择预约时间!");
                    return;
                }
                Date now = new Date();
                // The text keeps only minutes, so the default value set below is usually already
                // past: opened at 10:30:45, it parses to 10:30:00 and is rejected until a later
                // time is chosen.
                if (reserve.before(now)){
                    ToastUitl.showShort("请选择有效的预约时间!");
                    return;
                }
                if (mCurrentProject == null || TextUtils.isEmpty(mCurrentProject.serviceName)){
                    ToastUitl.showShort("请选择咨询项目!");
                    return;
                }
                submit(timeStr);
            }
        });

        txt_appointment_time = findViewById(R.id.txt_appointment_time);
        txt_appointment_time.setText(mSdf.format(new Date()));
        txt_appointment_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The picker allows times from now up to twenty years ahead and opens on the time
                // currently shown.
                Calendar endDate = Calendar.getInstance();
                endDate.add(Calendar.YEAR,20);
                String time = txt_appointment_time.getText().toString();
                new TimeSelectorHelper.Builder(context)
                        .setOnTimeSelectorListener(new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String time = DateUtils.formatDate("yyyy-MM-dd HH:mm",date);
                                txt_appointment_time.setText(time);
                            }
                        }).setStartDate(Calendar.getInstance())
                        .setSelectedDate(TimeSelectorHelper.getCalendarByDate(time, "yyyy-MM-dd HH:mm"))
                        .setMode(TimeSelectorHelper.MODE.YMDHM).setEndDate(endDate).build().showDialog();
            }
        });
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The label and mCurrentProject are both reset.
                txt_project.setText("请选择咨询项目");
                mCurrentProject = null;
            }
        });
        addListener();
    }

    private void submit(String time){
        // submit checks the project again and also rejects an id of -1, which the confirm check
        // alone lets through.
        if (mCurrentProject == null || mCurrentProject.id == -1){
            ToastUitl.showShort("请选择咨询项目");
            return;
        }
        HashMap hashMap = new HashMap();
        UserEntity.DataBean.ScSysBackUserBean user = BaseCommonConstant.getUser();
        // Merchant and user ids go in as strings, while advUserId and serviceId are put as their
        // raw values.
        hashMap.put("merchantId",user.getMerchantId()+"");
        hashMap.put("memberId",mDataBean.getMemberId());
        hashMap.put("bespokeTime",time);
        hashMap.put("userId",user.getId()+"");
        //咨询院长
        hashMap.put("advUserId", BaseCommonConstant.getUser().getId());
        hashMap.put("advUserName", BaseCommonConstant.getUser().getUsername());
        hashMap.put("serviceId", mCurrentProject.id);
        hashMap.put("serviceName", mCurrentProject.serviceName);
        // On success the dialog closes, which fires the dismiss listener and clears the chosen
        // project; on failure it stays open with its inputs for another try.
        HttpManager.buildPostRequest(this, "medical/addBespoke", hashMap).execute((new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object bean, int id) {
                ToastUitl.showShort("预约成功");
                dismiss();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        }));
    }

    /**
     * 设置事件监听
     */
    private void addListener() {


    }

    private void loadProjectData() {

    }

    @Override
    public void onClick(View view) {
        // Only the project row is routed through this listener, and it opens the project search
        // dialog.
        if (view.getId() == R.id.ll_project){
            searchProjectDialog.show();
        }

    }
}
