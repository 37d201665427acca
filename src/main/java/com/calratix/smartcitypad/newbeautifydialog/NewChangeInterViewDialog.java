/*
 * Shows a right-docked editor for one interview record, with its creator's name and its
 * description. Saving sends updateInterview with the edited text and the current creator id and
 * name. These start from the record and change when a staff member is picked in
 * MemberAcoountListDialog. Deleting asks for confirmation through SureToCancleDialog and then
 * sends delInterview. Both requests post the "addFinsh" event on success, and closing the dialog
 * also posts it.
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

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.NewInterviewListBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import org.greenrobot.eventbus.EventBus;

public class NewChangeInterViewDialog extends Dialog {

    private TextView tv_name;
    Context context;
    /**
     * Record being edited. initView reads it directly, so it must be non-null before the dialog is
     * shown.
     */
    NewInterviewListBean.DataBean dataBean;
    /**
     * Creator name and id sent on save; both are replaced when a staff member is picked.
     */
    private String backUserName;
    private String backUserId;

    public NewChangeInterViewDialog(Context context, NewInterviewListBean.DataBean dataBean) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.dataBean = dataBean;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_interview);
        initView();
    }

    /**
     * Deletes the record by id. Success shows a toast and posts "addFinsh"; failure only closes
     * the spinner, with no toast and no event.
     */
    public  void delInterview(String id) {
        Progress.show(context);
        MyApiWrapper.getInstance().delInterview(id)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean newInterViewOverBean, int id) {
                        Progress.dismiss();
                        CommToast.showMessage("删除成功");
                        EventBus.getDefault().post("addFinsh");
                    }

                    @Override
                    protected void onFailure(String s) {
                        Progress.dismiss();
                    }
                });
    }
    /**
     * Sends the new description and creator for the record. The success toast needs a non-null
     * response, but "addFinsh" is posted on every success.
     */
    public  void updateInterview(String id,String description, String createrId,
                                        String createrName) {
        Progress.show(context);
        MyApiWrapper.getInstance().updateInterview(id, description, createrId, createrName)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean newInterViewOverBean, int id) {
                        Progress.dismiss();
                        if (newInterViewOverBean!=null){
                            CommToast.showMessage("修改成功");
                        }
                        EventBus.getDefault().post("addFinsh");
                    }

                    @Override
                    protected void onFailure(String s) {
                        Progress.dismiss();
                    }
                });
    }
    private void initView() {
        // Starts from the record's creator so saving without picking someone keeps it. A missing
        // name becomes an empty string.
        backUserId = dataBean.getCreaterId() + "";
        backUserName = dataBean.getCreaterName() == null ? "" : dataBean.getCreaterName() + "";
        tv_name=findViewById(R.id.tv_name);
        tv_name.setText(dataBean.getCreaterName());
        ContainsEmojiEditText et_conet= findViewById(R.id.et_conet);
        et_conet.setText(dataBean.getDescription());
        TextView tx_to_delete= findViewById(R.id.tx_to_delete);
        TextView tx_sure=findViewById(R.id.tx_sure);
         tx_to_delete.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The delete runs only from the confirm dialog's toCancle callback, so cancelling
                 // that dialog leaves the record untouched.
                 SureToCancleDialog sureToCancleDialog=new SureToCancleDialog(context,1);
                 sureToCancleDialog.show();
                 sureToCancleDialog.setCallBack(new SureToCancleDialog.callBack() {
                     @Override
                     public void toCancle() {
                         delInterview(dataBean.getId());
                         // The dialog closes right after the request is sent, without waiting for
                         // the response.
                         dismiss();
                     }
                 });
             }
         });
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list dialog is opened with 4 and an empty string. Only OnSelectCZYG is
                // handled, and it updates both the label and the values sent on save.
                MemberAcoountListDialog memberAcoountListDialog=new MemberAcoountListDialog(context,4,"");
                memberAcoountListDialog.show();
                memberAcoountListDialog.setCallback(new MemberAcoountListDialog.Callback() {
                    @Override
                    public void OnselectTKYJ(SaleListBean.DataBean item) {

                    }
                    @Override
                    public void OnSelectCZYG(SaleListBean.DataBean item) {
                        tv_name.setText(item.getBackUserName());
                        backUserId=item.getId();
                        backUserName=item.getBackUserName();
                    }

                    @Override
                    public void OnSelectZJS(ZJSBean.DataBean item) {

                    }

                    @Override
                    public void OnSelectedItem(MemberAccountBean.DataBean item) {

                    }
                });
            }
        });
        tx_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is read at click time and sent untrimmed, even when empty. The
                // dialog closes without waiting for the response.
                updateInterview(dataBean.getId(),et_conet.getText().toString(),backUserId,backUserName);
                dismiss();
            }
        });
        // Every dismissal posts "addFinsh", including a plain close with no change. After a save
        // or delete it is posted again once the request succeeds.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post("addFinsh");
            }
        });
    }


    /**
     * Width from the z1024 dimension and full height are applied on each start, once the window's
     * attributes exist.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

}
