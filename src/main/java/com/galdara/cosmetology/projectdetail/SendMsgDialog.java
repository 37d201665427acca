/*
 * Dialog for editing and sending a text message to a phone number. onViewCreated fills the editor
 * from the arguments and wires the cancel and send buttons. Send rejects blank text, then sendMsg
 * posts the phone, message, current user id, operation id and a fixed message type of 1. On
 * success the dialog hides the keyboard, posts SendSmsSuccessEvent with the operation id,
 * dismisses and shows a toast; on failure it only shows a toast and stays open so the user can
 * retry.
 */
package com.galdara.cosmetology.projectdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.event.SendSmsSuccessEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.UIUtil;

import java.util.HashMap;

public class SendMsgDialog extends DialogFragment {

    /**
     * Argument keys; the operation id is read with getInt, so callers must store it with putInt or
     * it arrives as 0.
     */
    public static final String TAG_PHONE = "tag_phone";
    public static final String TAG_SHORT_MSG = "tag_short_msg";
    public static final String TAG_OPERATION_ID= "tag_operation_id";
    private EditText edit_send_msg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cosmetology_project_detail_send_msg_dialog, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        edit_send_msg = (EditText) view.findViewById(R.id.edit_send_msg);
        view.findViewById(R.id.contact_select_txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final String phone = getArguments().getString(TAG_PHONE);
        final int operationId = getArguments().getInt(TAG_OPERATION_ID);
        String shortMsg = getArguments().getString(TAG_SHORT_MSG);
        edit_send_msg.setText(shortMsg);
        view.findViewById(R.id.contact_select_txt_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a message of only spaces counts as empty.
                String msg = edit_send_msg.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    ToastUitl.showShort("请填写短信内容!");
                    return;
                }
                sendMsg(phone, msg,operationId);
            }
        });
    }

    /**
     * 发送短信
     * @param phone
     * @param msg
     */
    private void sendMsg(String phone,String msg,final int operationId) {
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("msg",msg);
        // The user id is taken from BaseCommonConstant.getUser() at send time, not from the
        // arguments.
        paramsMap.put("userId", BaseCommonConstant.getUser().getId());
        paramsMap.put("operationId",operationId);
        paramsMap.put("messageType",1);
        HttpManager.buildPostRequest(this, "medical/sendMedicalMsg",
                paramsMap).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object dto, int id) {
                // The keyboard is hidden before dismiss, while the editor is still attached.
                UIUtil.hideSoftInput(getContext(),edit_send_msg);
                EventBusHelper.post(new SendSmsSuccessEvent(operationId));
                dismiss();
                ToastUitl.showShort("发送成功");
            }

            @Override
            protected void onFailure(String errMsg) {
                ToastUitl.showShort(errMsg);
            }
        });
    }
}
