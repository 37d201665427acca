/*
 * Shows a right-aligned side panel for recording an interview note about the one member passed in
 * at construction. The interviewer defaults to the logged-in user. Tapping the name opens a
 * picker, and its CZYG selection overwrites backUserId and backUserName. Confirm sends those two
 * fields, the member's id and name, and the typed text through initData, then closes the panel.
 * Other screens learn of a successful save through the "addFinsh" string posted on EventBus.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.SearchMemberBean;
import com.calratix.smartcitypad.entity.ZJSBean;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import org.greenrobot.eventbus.EventBus;

public class NewAddInterViewDialog extends Dialog {
    Context context;
    /**
     * The member the interview is about; its id and name are read only when confirming.
     */
    private SearchMemberBean.DataBean dataBean;
    private ContainsEmojiEditText et_conet;
    private TextView tv_name;
    private TextView tv_sure;
    /**
     * Interviewer fields sent with the request; initView seeds them from the logged-in user and
     * the picker callback replaces them.
     */
    private String backUserId;
    private String backUserName;

    public NewAddInterViewDialog(Context context, SearchMemberBean.DataBean dataBean) {
        super(context, R.style.circle_base_dialog_style);
        // Gravity alone pins the window to the right edge; onStart then sets its width and height.
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_interview);
        initView();
    }

    /**
     * The first argument is the interviewer's id. The toast appears only when the response carries
     * data. A failure hides the progress indicator and shows the returned message.
     */
    private void initData(String id,String backUserName,int memberId,String memberName,String content) {
        Progress.show(context);
        MyApiWrapper.getInstance().addInterview(id,backUserName,memberId,memberName,content).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean newRegisterOverBean, int id) {
                Progress.dismiss();
                // Posted before the data check below, so subscribers are notified on every
                // successful callback even when no toast is shown.
                EventBus.getDefault().post("addFinsh");
                if (newRegisterOverBean.getData()!=null){
                    CommToast.showMessage("添加成功");
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                CommToast.showMessage(message);
            }
        });
    }

    private void initView() {
        // The numeric user id is turned into a String here so it has the same type as the String
        // id the picker supplies later.
        backUserId = Constant.getUser().getId()+"";
        backUserName = Constant.getUser().getUsername();
        tv_name = findViewById(R.id.tv_name);
        tv_name.setText(Constant.getUser().getUsername());
        et_conet = findViewById(R.id.et_conet);
        tv_sure = findViewById(R.id.tv_sure);
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Opened with type 4 and an empty string; of the four callbacks only
                    // OnSelectCZYG acts, and the other three leave the current interviewer
                    // unchanged.
                    MemberAcoountListDialog dialog =
                            new MemberAcoountListDialog(context, 4,"");
                    dialog.show();
                    dialog.setCallback(new MemberAcoountListDialog.Callback() {
                        @Override
                        public void OnSelectedItem(MemberAccountBean.DataBean dataBean) {

                        }

                        @Override
                        public void OnSelectZJS(ZJSBean.DataBean dataBean) {

                        }

                        @Override
                        public void OnSelectCZYG(SaleListBean.DataBean dataBean) {
                            // Label and both fields change together, so the name on screen always
                            // matches what confirm sends.
                            tv_name.setText(dataBean.getBackUserName());
                            backUserId = dataBean.getId();
                            backUserName = dataBean.getBackUserName();
                        }

                        @Override
                        public void OnselectTKYJ(SaleListBean.DataBean dataBean) {

                        }
                    });
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero-length text is rejected; the text is passed on exactly as typed,
                // without trimming.
                if (et_conet.getText().toString().isEmpty()){
                    CommToast.showMessage("请输入访谈内容");
                }else{
                    initData(backUserId,backUserName,dataBean.getId(),dataBean.getMemberName(),et_conet.getText().toString());
                    // The dialog closes right after the request is sent; "addFinsh" is posted
                    // once the server responds successfully.
                    dismiss();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Width comes from the z1024 dimension resource and height fills the screen; this runs in
        // onStart, after the content view is set, each time the dialog is shown.
        attr.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
    }
}
