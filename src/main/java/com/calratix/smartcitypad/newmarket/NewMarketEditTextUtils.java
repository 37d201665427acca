/*
 * Validates text from a phone-number field before passing it on. The text can be a typed number, a
 * scanned code made of a 6-digit ddHHmm time plus an 11-digit number, or an entered string of the
 * user's check key plus that same 17-digit form. Each check shows a short toast and returns early
 * on a bad format or a code older than three minutes. On success, the soft keyboard is hidden and
 * the callback receives the last 11 digits. checkTime does the time check for both entry methods,
 * and setEditTextLister forwards the field's text when an editor action is pressed.
 */
package com.calratix.smartcitypad.newmarket;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calratix.common.UserManager;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.cashier.InputPhoneType;
import com.calratix.smartcitypad.config.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewMarketEditTextUtils {

    private int time = 60;

    /**
     * Types other than NONE, SCAN and ENTER skip every format check except the empty one and pass
     * the trimmed text unchanged.
     */
    public static void checkSendCode(final EditText phone, InputPhoneType type, Function<String> function) {
        String input = phone.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUitl.showShort("请输入手机号!");
            return;
        }
        // Only typed input must be exactly 11 characters; its content is not checked further.
        if (type == InputPhoneType.NONE && input.length() != 11) {
            ToastUitl.showShort("手机号格式错误!");
            return;
        }
        /**
         * 如果是扫码，检验扫码的二维码是否规范，且有效时间是否小于3分钟
         */
        if (type == InputPhoneType.SCAN) {
            //二维码组成，日期（6位）+号码（11位）
            if (input.length() != 17) {
                // A bad scan clears the field, so the next scan does not append to the rejected
                // code.
                phone.setText("");
                ToastUitl.showShort("扫码格式错误!");
                return;
            }
            //校验日期
            if (!checkTime(input.substring(0, 6))) {
                phone.setText("");
                ToastUitl.showShort("二维码过期,请刷新!");
                return;
            }
            // Keeps the trailing 11 digits, for example "151030" followed by an 11-digit number
            // becomes just the number.
            input = input.substring(input.length() - 11);
        }

        if (type == InputPhoneType.ENTER) {
            String checkKey = UserManager.getInstance().getCheckKey();
            // The expected form is the key, then 6 time digits, then 11 digits, so a 2-character
            // key needs 19 characters, with the time at positions 2 to 8.
            int length = checkKey.length() + 17;
            if (input.length() != length) {
                ToastUitl.showShort("格式错误!");
                return;
            }
            // An empty key skips the prefix check, and the input must then be exactly 17
            // characters.
            if (!TextUtils.isEmpty(checkKey) && !input.startsWith(checkKey)) {
                ToastUitl.showShort("格式错误!");
                return;
            }

            int lhs = checkKey.length();
            String time = input.substring(lhs, 6 + lhs);
            if (!checkTime(time)) {
                ToastUitl.showShort("日期错误!");
                return;
            }
            input = input.substring(input.length() - 11);
        }


        // The callback runs only after every check for the given type has passed.
        ViewUtils.hideSoftInput(phone);
        function.run(input);


    }

    /**
     * Same as checkSendCode, except that typed input has no length check and a scan may also be a
     * bare 11-digit number.
     */
    public static void checkMarketSendCode(final EditText phone, InputPhoneType type, Function<String> function) {
        String input = phone.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUitl.showShort("请输入内容!");
            return;
        }
        /**
         * 如果是扫码，检验扫码的二维码是否规范，且有效时间是否小于3分钟
         */
        if (type == InputPhoneType.SCAN) {
            //手机号（11位），或二维码：日期（6位）+号码（11位）
            if (input.length() != 11 && input.length() != 17) {
                phone.setText("");
                ToastUitl.showShort("手机号格式错误!");
                return;
            }
            // Only the 17-character scan carries a time to check; an 11-character scan is passed
            // on as it is.
            if (input.length() == 17) {
                //校验日期
                if (!checkTime(input.substring(0, 6))) {
                    phone.setText("");
                    ToastUitl.showShort("二维码过期,请刷新!");
                    return;
                }
                input = input.substring(input.length() - 11);
            }
        }

        if (type == InputPhoneType.ENTER) {
            String checkKey = UserManager.getInstance().getCheckKey();
            int length = checkKey.length() + 17;
            if (input.length() != length) {
                ToastUitl.showShort("格式错误!");
                return;
            }
            if (!TextUtils.isEmpty(checkKey) && !input.startsWith(checkKey)) {
                ToastUitl.showShort("格式错误!");
                return;
            }

            int lhs = checkKey.length();
            String time = input.substring(lhs, 6 + lhs);
            if (!checkTime(time)) {
                ToastUitl.showShort("日期错误!");
                return;
            }
            input = input.substring(input.length() - 11);
        }


        ViewUtils.hideSoftInput(phone);
        function.run(input);


    }


    /**
     * 校验二维码日期格式
     */
    public static boolean checkTime(String date) {
        // 扫码日期的格式化
        SimpleDateFormat df = new SimpleDateFormat("ddHHmm", Locale.getDefault());
        String format;
        long subsequent;
        long precursor;
        try {
            // 二维码日期
            precursor = df.parse(date).getTime();
            // 当前时间
            format = df.format(new Date());
            // Re-parsing the formatted current time drops the seconds and the date parts that the
            // code does not carry, so the difference counts whole minutes only.
            subsequent = df.parse(format).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (subsequent < precursor) {
            return false;
        }

        // 判断二维码是否超过3分钟
        return subsequent - precursor <= 60L * 3 * 1000;

    }


    /**
     * Runs the callback with the trimmed text on DONE, NEXT or UNSPECIFIED. The method returns
     * true for every action, so the event is always consumed, and other actions do nothing.
     */
    public static void setEditTextLister(final EditText editText, final Function<String> callback) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String s = editText.getText().toString().trim();
                    callback.run(s);
                }
                return true;
            }
        });
    }


}
