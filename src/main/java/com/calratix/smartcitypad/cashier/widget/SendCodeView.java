/*
 * Wires a phone field, a code field, a send-code button and a confirm button into a customer login
 * panel with three entry paths. Typing a phone and pressing send requests an SMS code and starts a
 * 60-second countdown. Confirm verifies that code and then looks up the member. A scanner or typed
 * token ending in Enter carries a minute-resolution timestamp and a phone, which are checked
 * locally before the same member lookup. Every path reports analytics events, and the matching
 * member is handed to the registered listener. The owner should call release when done so the
 * countdown timer stops.
 */
package com.calratix.smartcitypad.cashier.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.UserManager;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.Md5Utils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.cashier.InputPhoneType;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.Progress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SendCodeView {
    private final EditText inputPhone;
    private final TextView sendCodeView;
    private final EditText inputCode;
    private final Context mContext;
    /**
     * Seconds left in the SMS countdown; the value 60 doubles as the idle marker that lets a new
     * code be requested.
     */
    private int time = 60;
    /**
     * Non-null only while a countdown runs; stopTimer clears it.
     */
    private Timer timer;
    private OnSendSmsViewListener listener;

    public String getPhone() {
        return inputPhone.getText().toString().trim();
    }

    public String getCode() {
        return inputCode.getText().toString().trim();
    }

    public void setListener(OnSendSmsViewListener listener) {
        this.listener = listener;
    }

    /**
     * Progress is dismissed in both callbacks; the countdown starts only after the server accepts
     * the send request.
     */
    private void sendSmsByPhone(final String phone) {
        reportEvent("点击了平台顾客登录-获取验证码", "手机号:" + phone);
        Progress.show(mContext);
        HttpManager.buildPostRequest("airClass/sendAirClassAuthCode", "airClass/sendAirClassAuthCode",
                new ApiParameter()
                        .add("phone", phone))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        Progress.dismiss();
                        startCountDown();
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }


    /**
     * The outer phone is the raw token and is only logged as an MD5 hash; the callback receives
     * the 11-digit phone that checkSendCode extracted.
     */
    public void onDoneClick() {
        final String phone = inputPhone.getText().toString().trim();
        checkSendCode(InputPhoneType.ENTER, new Function<String>() {
            @Override
            public void run(String phone) {
                queryMemberInfo(phone, InputPhoneType.ENTER);
            }
        }, "点击了平台顾客登录-口令登录", "口令内容:" + Md5Utils.encrypt(phone));
    }

    public SendCodeView(Context context, EditText inputPhone, final EditText inputCode, TextView sendCodeView, TextView confirmView) {
        this.inputPhone = inputPhone;
        this.mContext = context;
        this.inputCode = inputCode;
        this.sendCodeView = sendCodeView;
        inputPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String msg = SafeObject.getString(v.getText().toString()).trim();
                //actionId：0 未知
                if (!TextUtils.isEmpty(msg) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // IME_NULL is what a hardware Enter such as a scanner's produces, and NEXT
                    // comes from the soft keyboard; other action ids are only logged.
                    if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT) {
                        checkSendCode(InputPhoneType.SCAN, new Function<String>() {
                            @Override
                            public void run(String phone) {
                                queryMemberInfo(phone, InputPhoneType.SCAN);
                            }
                        }, "点击了平台顾客登录-扫码枪扫码", "扫码枪结果:" + msg + ", " +
                                "事件类型:" + (event != null ? event.getAction() : "null") + " actionId:" + actionId);
                    } else {
                        reportEvent("点击了平台顾客登录-扫码枪扫码异常", "扫码枪结果:" + msg + ", " +
                                "事件类型:" + (event != null ? event.getAction() : "null") + " actionId:" + actionId);
                    }
                } else {
                    reportEvent("点击了平台顾客登录-扫码枪扫码异常", "扫码枪结果:" + msg + ", " +
                            "事件类型:" + (event != null ? event.getAction() : "null") + " actionId:" + actionId);
                }
                if (listener != null) {
                    listener.hideKeyboard();
                }
                // Returning true consumes every editor action, so the field never moves focus
                // itself even when input was rejected.
                return true;
            }
        });
        sendCodeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                checkSendCode(InputPhoneType.NONE, new Function<String>() {
                    @Override
                    public void run(String phone) {
                        // Skips the request while a countdown is running, because time only
                        // returns to 60 when the timer finishes.
                        if (time == 60) {
                            sendSmsByPhone(phone);
                        }
                    }
                }, null, null);
            }
        });
        // Unlike the send button, this path checks only that both fields are non-empty; the phone
        // length is left to the server.
        confirmView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String phone = inputPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUitl.showShort("手机号不能为空!");
                    reportEvent("点击了平台顾客登录-验证码登录", "手机号不能为空");
                    return;
                }
                String code = inputCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUitl.showShort("验证码不能为空!");
                    reportEvent("点击了平台顾客登录-验证码登录", "验证码不能为空:" + " 手机号:" + phone);
                    return;
                }
                ViewUtils.hideSoftInput(v);
                verifyCode(phone, code);
            }
        });
    }

    private void reportEvent(String msg, String loginfo) {
        ReportEntity entity = new ReportEntity();
        entity.source = "餐厅收银机";
        entity.pageName = "堂食首页";
        entity.eventNo = 11;
        entity.pageCode = "cy_tssy";
        entity.eventDescribe = msg;
        entity.moreMessage = new ReportMoreMessage();
        entity.moreMessage.logInfo = loginfo;
        AppViewClickAspect.postServer(entity);

    }

    /**
     * Progress is left showing on success because queryMemberInfo dismisses it when the lookup
     * finishes.
     */
    private void verifyCode(final String phone, final String code) {
        reportEvent("点击了平台顾客登录-验证码登录", "手机号:" + phone);
        Progress.show(mContext);
        HttpManager.buildPostRequest("airClass/airClassCodeLogin", "airClass/airClassCodeLogin",
                new ApiParameter()
                        .add("shopId", Constant.getShopInfo().getId())
                        .add("authCode", code)
                        .add("phone", phone))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        queryMemberInfo(phone, InputPhoneType.NONE);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Asks for page 1 with one row, so at most the first match is used. Scan and typed-token input
     * is cleared on a miss or failure so the next scan starts from an empty field.
     */
    private void queryMemberInfo(String phone, final InputPhoneType phoneType) {
        HttpManager.buildPostRequest("foodMember/getMemberInfoByQrcode", "foodMember/getMemberInfoByQrcode",
                new ApiParameter<String, Object>()
                        .add("page", 1)
                        .add("rows", 1)
                        .add("shopId", Constant.getShopInfo().getId())
                        .add("merchantId", Constant.getShopInfo().getMerchantId())
                        .add("mobile", phone))
                .execute(new SubscriberNetCallBack<List<MemberEntity>>() {
                    @Override
                    protected void onSuccess(List<MemberEntity> response, int id) {
                        Progress.dismiss();
                        List<MemberEntity> memberEntities = SafeObject.getList(response);
                        if (memberEntities.isEmpty()) {
                            ToastUitl.showShort("您还不是本店会员!");
                            if (phoneType == InputPhoneType.SCAN || phoneType == InputPhoneType.ENTER) {
                                inputPhone.setText("");
                            }
                        } else {
                            // With no listener set, a found member is silently dropped and the
                            // keyboard stays up.
                            if (listener != null) {
                                ViewUtils.hideSoftInput(inputCode);
                                listener.authSuccess(memberEntities.get(0));
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        if (phoneType == InputPhoneType.SCAN || phoneType == InputPhoneType.ENTER) {
                            inputPhone.setText("");
                        }
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Cancels any running countdown; the button is not re-enabled by this call.
     */
    public void release() {
        stopTimer();
    }

    //验证时间
    private boolean checkTime(String dataTime) {
        // Only day, hour and minute are parsed, so both values land in the same default month and
        // year and compare as offsets within a month, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmm", Locale.getDefault());
        long msgTime;
        long nowTime;
        try {
            msgTime = sdf.parse(dataTime).getTime();
            // Formatting now and parsing it back truncates it to the minute, keeping it comparable
            // with the parsed stamp.
            nowTime = sdf.parse(sdf.format(new Date())).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // A stamp in the future is rejected. Because only day of month is compared, a stamp from
        // the 31st read on the 1st also counts as future.
        if (nowTime < msgTime) {
            return false;
        }
        // Accepts up to two minutes of age. Example: stamp 151030 read at day 15 10:32 gives
        // 120000 ms and passes, while 10:33 gives 180000 and fails.
        if (nowTime - msgTime <= 2 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * Validates the phone field according to the input type, reports rejects, and calls
     * onPhoneChecked with an 11-character phone only when every check passes. A null or empty msg
     * means no extra event is reported on success.
     */
    private void checkSendCode(InputPhoneType phoneType, Function<String> onPhoneChecked, String msg, String loginfo) {
        String phone = inputPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUitl.showShort("请输入手机号!");

            String loginType = "";
            if (phoneType == InputPhoneType.NONE) {
                loginType = "获取验证码";
            } else if (phoneType == InputPhoneType.ENTER) {
                loginType = "口令登录";
            } else if (phoneType == InputPhoneType.SCAN) {
                loginType = "扫码枪扫码";
            }

            reportEvent("点击了平台顾客登录-" + loginType, "手机号不能为空");
            return;
        }
        // Manual entry must be exactly 11 characters; no digit check is made.
        if (phoneType == InputPhoneType.NONE && phone.length() != 11) {
            ToastUitl.showShort("手机号格式错误!");

            reportEvent("点击了平台顾客登录-获取验证码", "手机号格式错误: 手机号:" + phone);
            return;
        }

        if (phoneType == InputPhoneType.SCAN) {//扫码枪
            // A scanned code is 17 characters: a 6-character ddHHmm stamp followed by the
            // 11-character phone.
            if (phone.length() != 17) {
                inputPhone.setText("");
                ToastUitl.showShort("扫码格式错误!");
                reportEvent(msg, "扫码格式错误: " + loginfo);
                return;
            }
            if (!checkTime(phone.substring(0, 6))) {
                inputPhone.setText("");
                ToastUitl.showShort("二维码过期,请刷新!");
                reportEvent(msg, "二维码过期,请刷新: " + loginfo);
                return;
            }
            // Keeps the last 11 characters, the phone, after the stamp.
            phone = phone.substring(phone.length() - 11);
        }
        if (phoneType == InputPhoneType.ENTER) {//口令
            // A typed token is checkKey, then the 6-character stamp, then the 11-character phone;
            // with an empty key it is the same 17-character layout as a scan.
            String checkKey = UserManager.getInstance().getCheckKey();
            // The length test runs first so the substring calls below cannot go out of range.
            if (phone.length() != 17 + checkKey.length()) {
                ToastUitl.showShort("格式错误!");
                reportEvent(msg, "格式错误: " + loginfo);
                return;
            }
            if (!TextUtils.isEmpty(checkKey) && !phone.startsWith(checkKey)) {
                ToastUitl.showShort("格式错误!");
                reportEvent(msg, "格式错误: " + loginfo);
                return;
            }
            // Unlike the scan path, a rejected token is not cleared from the field.
            if (!checkTime(phone.substring(checkKey.length(), checkKey.length() + 6))) {
                ToastUitl.showShort("格式错误,时间已过期");
                reportEvent(msg, "格式错误,时间已过期: " + loginfo);
                return;
            }
            phone = phone.substring(phone.length() - 11);
        }
        if (phoneType == InputPhoneType.NONE) {
            // After a valid manual phone, focus moves to the code field before the SMS is
            // requested.
            inputCode.requestFocus();
        }
        if (!TextUtils.isEmpty(msg)) {
            reportEvent(msg, loginfo);
        }
        onPhoneChecked.run(phone);
    }

    /**
     * Runs with no initial delay and a one-second period. The first tick sets time to 59 at once,
     * and the 60th tick, about 59 seconds later, reaches 0, resets it to 60 and re-enables the
     * button.
     */
    private void startCountDown() {
        stopTimer();
        timer = new Timer();
        sendCodeView.setEnabled(false);
        // TimerTask runs on the timer's own thread, so every view change is posted to the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time -= 1;
                if (time <= 0) {
                    // Cancelling from inside the task is allowed; the current run finishes, and no
                    // further ticks run.
                    stopTimer();
                    time = 60;
                    sendCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeView.setEnabled(true);
                            sendCodeView.setText("获取验证码");
                        }
                    });
                } else {
                    sendCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            sendCodeView.setText(time + "s");
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Implemented by the screen that hosts the panel: authSuccess receives the first member found,
     * and hideKeyboard is called after every editor action on the phone field.
     */
    public interface OnSendSmsViewListener {
        void authSuccess(MemberEntity memberEntity);

        void hideKeyboard();
    }
}
