/*
 * Shows a dialog where a member enters a mobile number and a verification code, then looks the
 * member up on the server and hands the result to a caller-supplied listener. Tapping the code
 * button validates the number, starts a 60-second countdown driven by the shared handler and
 * runnable, and requests a code. Tapping confirm validates both fields and queries the member. The
 * countdown state lives in isTimeing and time, which both the click handler and the runnable
 * change, and dismissing the dialog removes any pending tick. setListener has to be called before
 * a query finishes, since every result path calls the listener.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.view.Progress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: 会员登录<p>
 */
public class LoginMemberDailog {
    private Activity activity;
    /**
     * True while a countdown is running; the code button ignores taps while it is set.
     */
    private boolean isTimeing;
    /**
     * Seconds left in the countdown; reset to 60 on each accepted code request.
     */
    private int time = 60;
    private Handler handler = new Handler();

    public LoginMemberDailog(Activity activity) {
        this.activity = activity;
    }
    private TextView tv_code;

    /**
     * Countdown tick: it decrements time before anything else, so the first tick after a request
     * shows 59. At 0 it clears isTimeing and restores the button text without reposting; otherwise
     * it reposts itself one second later. It returns without reposting if tv_code was never bound
     * by show().
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            time--;
            if (tv_code == null) {
                return;
            }
            if (time == 0) {
                isTimeing = false;
                tv_code.setText("获取验证码");
                return;
            }
            tv_code.setText(time + "秒后重新获取");
            handler.postDelayed(runnable, 1000);
        }
    };
/**
 * Stores the result listener and returns this so the call can be chained before show().
 */
public LoginMemberDailog setListener(OnLoginMemberListener listener){
        this.listener = listener;
        return this;
}
    /**
     * Receives the first matching member, or null when the lookup returned no member or failed.
     */
    public interface OnLoginMemberListener{
            void onSuccess(MemberEntity memberEntity);
    }
    private OnLoginMemberListener listener;
    /**
     * Builds and shows a new dialog on each call and rebinds the tv_code field to that dialog's
     * view, so the countdown runnable updates the most recently shown dialog.
     */
    public void show(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialog_member_login, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        EditText ed_mobile = view.findViewById(R.id.ed_mobile);
        EditText ed_code = view.findViewById(R.id.ed_code);
        tv_code  = view.findViewById(R.id.tv_code);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override   
            public void onClick(View v) {
                // isTimeing is set only after the number passes validation, so an invalid number
                // can be corrected and retried at once, while a valid request blocks further taps
                // until the countdown ends.
                if (isTimeing)return;
                String mobile = ed_mobile.getText().toString().trim();
                if (!isMobileParams(mobile))return;
                isTimeing = true;
                time = 60;
                // Zero delay runs the first tick right away, which shows 59 seconds.
                handler.postDelayed(runnable, 0);
                getCode(mobile);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = ed_mobile.getText().toString().trim();
                String code = ed_code.getText().toString().trim();
                if (!isMobileParams(mobile))return;
                if (TextUtils.isEmpty(code)){
                    CommToast.showMessage("请输入手机验证码");
                    return;
                }
                // Only presence and number format are checked here; the code itself goes to the
                // server as checkKey.
                queryMemberInfo(mobile,code);
            }
        });

        // Stops further ticks once this dialog closes, so the handler no longer updates its view.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });
    }


    /**
     * Shows a toast naming the problem and returns false for an empty or malformed number; returns
     * true otherwise.
     */
    private boolean isMobileParams(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            CommToast.showMessage("请输入手机号码");
            return false;
        } else {
            if (!isMobile(mobile)) {
                CommToast.showMessage("请正确输入手机号码");
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为手机号码
     */
    public static boolean isMobile(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // String.matches must match the whole string, so this accepts exactly eleven digits
        // starting with 1: 12345678901 passes, while a twelfth digit or a leading 2 fails.
        String regex = "[1]\\d{10}";
        return number.matches(regex);
    }


    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // Both callbacks dismiss the progress indicator; the response body is not used, and a
        // failure shows the server message.
        Progress.show(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        HttpManager.buildPostRequest("airClass/sendAirClassAuthCode", "airClass/sendAirClassAuthCode", params).execute(new SubscriberNetCallBack<String>() {
            @Override
            protected void onSuccess(String response, int id) {
                Progress.dismiss();
                if (response != null) {
                    if (!response.isEmpty()) {

                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });

    }
    private void queryMemberInfo(String mobile, String checkKey){
        Progress.show(activity);
        // Requests one row of page 1, filtered by this shop, merchant and logged-in user plus the
        // entered mobile, with the code sent as checkKey.
        ApiParameter apiParameter = new ApiParameter<>();
        HttpManager.buildPostRequest("foodMember/getMemberInfoByQrcode", "foodMember/getMemberInfoByQrcode", apiParameter.add("page",1).add("rows",1).add("shopId",Constant.getShopInfo().getId()).add("merchantId",Constant.getShopInfo().getMerchantId()).add("mobile",mobile).add("backUserId",Constant.getUser().getId()).add("userId",Constant.getUser().getUserId()).add("checkKey",checkKey)).execute(new SubscriberNetCallBack<List<MemberEntity>>() {
            @Override
            protected void onSuccess(List<MemberEntity> response, int id) {
                Progress.dismiss();
                // SafeObject.getList is applied before the size check; an empty result is reported
                // to the listener as null.
                List<MemberEntity> memberEntityList = SafeObject.getList(response);
                if (memberEntityList !=null && memberEntityList.size()>0){
                    listener.onSuccess(memberEntityList.get(0));
                }else{
                    listener.onSuccess(null);
                }
            }

            @Override
            protected void onFailure(String message) {
                // A failed lookup also reports null, so the listener sees the same value as for no
                // matching member.
                listener.onSuccess(null);
                Progress.dismiss();
            }
        });
    }
}
