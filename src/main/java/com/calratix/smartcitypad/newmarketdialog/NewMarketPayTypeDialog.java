/*
 * Shows a checkout confirmation dialog whose rows, prompt and input handling depend on a pay type
 * and amounts that callers set through the setters before the dialog is shown, because onCreate
 * reads them once. In scan modes (-1, 4, 5, and 3 when the other pay type is 4 or 5), a scanner's
 * Enter key in et_code posts a NewMarketScanCodeEvent on EventBus and closes the dialog. In the
 * other modes the confirm button reports the amounts through NewMarketPayTypeClickListener. In
 * customer mode two extra rows show how much of the stored balance covers the total. The
 * overridden dismiss hides the soft keyboard before closing.
 */
package com.calratix.smartcitypad.newmarketdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.MathHelper;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.newmarketevent.NewMarketScanCodeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 收银台Dialog
 */

public class NewMarketPayTypeDialog extends Dialog {

    /**
     * Receives the confirm-button result; may stay null, and every call site checks for that.
     */
    private NewMarketPayTypeClickListener listener;
    private LinearLayout ll_principal, ll_surplus, ll_line_one, ll_line_two, ll_line_three;
    private TextView tv_principal, tv_surplus, tv_one_text, tv_two_text, tv_three_text, tv_one, et_two, tv_three, tv_four,
            tv_cancel, tv_sure;
    private EditText et_code;
    /**
     * Selects the layout in onCreate; the default -1 is the scan-to-pay mode, and values other
     * than -1, 0, 2, 3 and 4 to 7 leave only the default layout.
     */
    private int payType = -1;
    /**
     * Read only when payType is 3: values 4 and 5 turn on the scanner input, and the value is
     * always passed on to the listener.
     */
    private int otherPayType = -1;
    /**
     * Customer balance, compared with allPrice to decide whether the balance covers the whole
     * total.
     */
    private double customerMoney = 0.00;
    /**
     * Amount due; used as the scan event amount in modes -1 and 4 to 7, as the cash-mode default,
     * and as the target the combined split must match.
     */
    private double payMoney = 0.00;
    private double allPrice = 0.00;
    /**
     * In combined mode (payType 3), the cash part (firstPrice) and the other-method part
     * (otherPrice) must add up to payMoney at two decimals, or payment is refused.
     */
    private double firstPrice = 0.00;
    private double otherPrice = 0.00;
    /**
     * Set in onCreate when the balance is below the total; it picks which strings the confirm
     * button sends to the listener.
     */
    private boolean customerNoMoney = false;

    /**
     * Like the other setters, this only takes effect if called before the dialog is first shown,
     * since onCreate copies the values into the views once.
     */
    public void setCustomerMoney(double customerMoney) {
        this.customerMoney = customerMoney;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public void setFirstPrice(double firstPrice) {
        this.firstPrice = firstPrice;
    }

    public void setOtherPayType(int otherPayType) {
        this.otherPayType = otherPayType;
    }

    /*
    客户还是商户
     */
    private boolean isCustomer = false;

    public void setType(int type) {
        payType = type;
    }

    public void setCustomer(boolean customer) {
        isCustomer = customer;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setOtherPrice(double otherPrice) {
        this.otherPrice = otherPrice;
    }

    /**
     * Sets the label for the other-method row: row three in combined mode, row one in modes 4 to
     * 7.
     */
    public void setText(String title) {
        this.title = title;
    }

    /**
     * 其他支付title
     */
    private String title = "";

    public NewMarketPayTypeDialog(Context context) {
        super(context, R.style.dialog_send_code);
    }

    public void setListener(NewMarketPayTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //点击Dialog以外的区域关闭Dialog
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_new_market_pay_type_dialog);
        //初始化控件
        ll_principal = findViewById(R.id.ll_principal);
        ll_surplus = findViewById(R.id.ll_surplus);
        ll_line_one = findViewById(R.id.ll_line_one);
        ll_line_two = findViewById(R.id.ll_line_two);
        ll_line_three = findViewById(R.id.ll_line_three);

        tv_principal = findViewById(R.id.tv_principal);
        tv_surplus = findViewById(R.id.tv_surplus);
        tv_one_text = findViewById(R.id.tv_one_text);
        tv_two_text = findViewById(R.id.tv_two_text);
        tv_three_text = findViewById(R.id.tv_three_text);

        tv_one = findViewById(R.id.tv_one);
        et_two = findViewById(R.id.et_two);
        tv_three = findViewById(R.id.tv_three);
        tv_four = findViewById(R.id.tv_four);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        et_code = findViewById(R.id.et_code);
        // Both inputs start without touch focus so no keyboard appears on open; the delayed
        // runnables below give focus back to the field the current mode needs.
        et_code.setFocusableInTouchMode(false);
        et_two.setFocusableInTouchMode(false);
        et_code.clearFocus();
        et_two.clearFocus();
        customerNoMoney = false;
        // Example: balance 30.00 and total 50.00 set customerNoMoney and show 30.00 used with "0"
        // left; balance 80.00 and total 50.00 show 50.00 used with 30.00 left.
        if (isCustomer) {
            ll_principal.setVisibility(View.VISIBLE);
            ll_surplus.setVisibility(View.VISIBLE);
            if (customerMoney < allPrice) {
                customerNoMoney = true;
            } else {
                customerNoMoney = false;
            }
            //实例化客户的金额
            tv_principal.setText(customerMoney < allPrice ? StringUtils.twoDecimal(customerMoney) : StringUtils.twoDecimal(allPrice));
            //设置客户余额
            tv_surplus.setText(customerMoney < allPrice ? "0" : StringUtils.twoDecimal((customerMoney - allPrice)));
        }
        switch (payType) {
            case -1:
                //扫码支付
                tv_four.setText(Html.fromHtml("<html>是否确定<font color='red'>支付宝或者微信扫码</font><br/>支付？</html>"));
                // Focus moves to the scan field after 300 ms, so scanner keystrokes that come
                // after that land in et_code.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        et_code.setFocusableInTouchMode(true);
                        et_code.requestFocus();
                        et_code.findFocus();
                    }
                }, 300);
                // Every editor action is logged through postServer along with the field's current
                // text, before the Enter check runs.
                et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Inside this anonymous listener, hashCode() resolves to the listener
                        // object's own hash, not the dialog's.
                        AppViewClickAspect.postServer(String.valueOf(hashCode()),
                                new ApiParameter()
                                        .add("source", "超市收银机")
                                        .add("pageName", "智能收银首页")
                                        .add("pageCode", "sc_znsysy")
                                        .add("eventNo", Integer.valueOf(13))
                                        .add("eventDescribe", "支付码扫码枪扫码")
                                        .add("moreMessage", new ApiParameter<>()
                                                .add("logInfo", "扫码支付框:" + et_code.getText().toString().trim())));
                        // EditorInfo.IME_NULL is sent when a hardware Enter key ends
                        // input. Other action ids keep the dialog open.
                        if (actionId == EditorInfo.IME_NULL) {
                            // The event carries the scanned text and the full amount due as a
                            // string; the confirm button plays no part in this mode.
                            EventBus.getDefault().post(new NewMarketScanCodeEvent(v.getText().toString(), String.valueOf(payMoney)));
                            et_two.setText("");
                            dismiss();
                        } else {
                            // Any other action clears the field, so the next scan starts from
                            // empty.
                            et_code.setText("");
                        }
                        return true;
                    }
                });
                break;
            // Only a prompt is shown here; the confirm button then refuses when the balance,
            // rounded to two decimals, is below allPrice.
            case 0:
                tv_four.setText("是否确定支付？");
                break;
            case 2:
                //现金支付
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        et_two.setFocusableInTouchMode(true);
                        et_two.requestFocus();
                        et_two.findFocus();
                    }
                }, 300);
                ll_line_one.setVisibility(View.VISIBLE);
                ll_line_two.setVisibility(View.VISIBLE);
                ll_line_three.setVisibility(View.VISIBLE);
                tv_one_text.setText("现金支付：");
                tv_two_text.setText("        收款：");
                tv_three_text.setText("        找零：");
                tv_three.setText("0.00");
                tv_four.setText("是否确定支付？");
                // Each edit posts its own runnable with a one-second delay. Every runnable reads
                // the field's text at the moment it runs, so the last one shows the final change.
                et_two.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                            int count) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                String str;
                                // An empty or non-numeric field counts as 0, so clearing it shows
                                // the whole amount due as negative change.
                                if (et_two.getText().toString().trim().isEmpty()) {
                                    str = "0";
                                } else {
                                    str = et_two.getText().toString().trim();
                                    try {
                                        Double.valueOf(str);
                                    } catch (NumberFormatException e) {
                                        str = "0";
                                    }
                                }
                                MathHelper.sub(Double.valueOf(str), Double.valueOf(StringUtils.twoDecimal(payMoney)));
                                // The displayed change is worked out by plain double subtraction.
                                // Example: received 100 with 87.50 due gives 12.50; received 50
                                // gives -37.50, shown as is.
                                double changeMoney = (Double.valueOf(str) - payMoney);
                                // A tiny negative left by floating-point error, such as -0.000001,
                                // is shown as 0.00 instead of a negative zero.
                                if (changeMoney > -0.01 && changeMoney < 0) {
                                    changeMoney = 0.00;
                                }
                                tv_three.setText(StringUtils.twoDecimal(changeMoney));
                            }
                        }, 1000);


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                et_two.clearFocus();
                tv_one.setText(StringUtils.twoDecimal(payMoney));
                // The field is prefilled with the amount due, so paying the exact cash shows 0.00
                // change; because the watcher is already attached, this setText also starts a
                // recalculation.
                et_two.setText(StringUtils.twoDecimal(payMoney));
                tv_three.setText("0.00");
                break;
            case 3:
                //现金与其他支付组合
                ll_line_one.setVisibility(View.VISIBLE);
                ll_line_three.setVisibility(View.VISIBLE);
                tv_one_text.setText("现金支付：");
                // Combined mode shows the cash part and the other part in red; the other part's
                // row is labeled by title.
                tv_one.setText(StringUtils.twoDecimal(firstPrice));
                tv_one.setTextColor(getContext().getResources().getColor(R.color.red));
                tv_three_text.setText(title);
                tv_three.setText(StringUtils.twoDecimal(otherPrice));
                tv_three.setTextColor(getContext().getResources().getColor(R.color.red));
                tv_four.setText("是否确定支付？");
                // Only other types 4 and 5 attach the scanner; any other value leaves the confirm
                // button as the only way to pay.
                switch (otherPayType) {
                    case 4:
                        //扫码支付
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                et_code.setFocusableInTouchMode(true);
                                et_code.requestFocus();
                                et_code.findFocus();
                            }
                        }, 300);
                        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                AppViewClickAspect.postServer(String.valueOf(hashCode()),
                                        new ApiParameter()
                                                .add("source", "超市收银机")
                                                .add("pageName", "智能收银首页")
                                                .add("pageCode", "sc_znsysy")
                                                .add("eventNo", Integer.valueOf(13))
                                                .add("eventDescribe", "支付码扫码枪扫码")
                                                .add("moreMessage", new ApiParameter<>()
                                                        .add("logInfo", "扫码支付框:" + et_code.getText().toString().trim())));
                                if (actionId == EditorInfo.IME_NULL) {
                                    // payType is always 3 inside this branch. Example: 20.00 +
                                    // 30.00 against 50.00 due posts the event; against 50.01 due
                                    // it shows the toast and the dialog stays open.
                                    if (payType == 3 && !StringUtils.twoDecimal((firstPrice + otherPrice)).equals(StringUtils.twoDecimal(payMoney))) {
                                        ToastUitl.showShort("实付金额与支付金额不相等");
                                    } else {
                                        // The event amount is the other-method part, the cash part
                                        // is attached separately, and in customer mode the balance
                                        // portion shown in tv_principal is added as well.
                                        NewMarketScanCodeEvent scanCodeEvent = new NewMarketScanCodeEvent(v.getText().toString(), String.valueOf(otherPrice));
                                        scanCodeEvent.setCrashPrice(StringUtils.twoDecimal(firstPrice));
                                        if (isCustomer) {
                                            scanCodeEvent.setCustomer(isCustomer);
                                            scanCodeEvent.setCustomerPrice(tv_principal.getText().toString());
                                        }

                                        EventBus.getDefault().post(scanCodeEvent);
                                        et_two.setText("");
                                        dismiss();
                                    }
                                } else {
                                    et_code.setText("");
                                }
                                return true;
                            }
                        });
                        break;
                    // Handled the same way as other type 4.
                    case 5:
                        //扫码支付
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                et_code.setFocusableInTouchMode(true);
                                et_code.requestFocus();
                                et_code.findFocus();
                            }
                        }, 300);
                        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                AppViewClickAspect.postServer(String.valueOf(hashCode()),
                                        new ApiParameter()
                                                .add("source", "超市收银机")
                                                .add("pageName", "智能收银首页")
                                                .add("pageCode", "sc_znsysy")
                                                .add("eventNo", Integer.valueOf(13))
                                                .add("eventDescribe", "支付码扫码枪扫码")
                                                .add("moreMessage", new ApiParameter<>()
                                                        .add("logInfo", "扫码支付框:" + et_code.getText().toString().trim())));
                                if (actionId == EditorInfo.IME_NULL) {
                                    if (payType == 3 && !StringUtils.twoDecimal((firstPrice + otherPrice)).equals(StringUtils.twoDecimal(payMoney))) {
                                        ToastUitl.showShort("实付金额与支付金额不相等");
                                    } else {
                                        NewMarketScanCodeEvent scanCodeEvent = new NewMarketScanCodeEvent(v.getText().toString(), String.valueOf(otherPrice));
                                        scanCodeEvent.setCrashPrice(StringUtils.twoDecimal(firstPrice));
                                        if (isCustomer) {
                                            scanCodeEvent.setCustomer(isCustomer);
                                            scanCodeEvent.setCustomerPrice(tv_principal.getText().toString());
                                        }

                                        EventBus.getDefault().post(scanCodeEvent);
                                        et_two.setText("");
                                        dismiss();

                                    }
                                } else {
                                    et_code.setText("");
                                }
                                return true;
                            }
                        });
                        break;
                }
                break;
            // A single non-cash method for the whole amount: 4 and 5 pay by scanning, while 6 and
            // 7 pay only through the confirm button.
            case 4:
            case 5:
            case 6:
            case 7:
                ll_line_one.setVisibility(View.VISIBLE);
                tv_one_text.setText(title);
                tv_one.setText(StringUtils.twoDecimal(payMoney));
                tv_one.setTextColor(getContext().getResources().getColor(R.color.red));
                tv_four.setText("是否确定支付？");
                switch (payType) {
                    case 4:
                    case 5:
                        //扫码支付
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                et_code.setFocusableInTouchMode(true);
                                et_code.requestFocus();
                                et_code.findFocus();
                            }
                        }, 300);
                        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                AppViewClickAspect.postServer(String.valueOf(hashCode()),
                                        new ApiParameter()
                                                .add("source", "超市收银机")
                                                .add("pageName", "智能收银首页")
                                                .add("pageCode", "sc_znsysy")
                                                .add("eventNo", Integer.valueOf(13))
                                                .add("eventDescribe", "支付码扫码枪扫码")
                                                .add("moreMessage", new ApiParameter<>()
                                                        .add("logInfo", "扫码支付框:" + et_code.getText().toString().trim())));
                                if (actionId == EditorInfo.IME_NULL) {
                                    // No sum check is needed here, because the event carries the
                                    // whole amount due.
                                    NewMarketScanCodeEvent scanCodeEvent = new NewMarketScanCodeEvent(v.getText().toString(), String.valueOf(payMoney));
                                    if (isCustomer) {
                                        scanCodeEvent.setCustomer(isCustomer);
                                        scanCodeEvent.setCustomerPrice(tv_principal.getText().toString());
                                    }

                                    EventBus.getDefault().post(scanCodeEvent);
                                    et_two.setText("");
                                    dismiss();
                                } else {
                                    et_code.setText("");
                                }
                                return true;
                            }
                        });
                        break;
                }
                break;
        }
        //取消按钮的点击
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //确定按钮的点击事件
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //payType为0时判断客户余额是否足够
                if (payType != -1 && (!(payType == 0 && Double.valueOf(StringUtils.twoDecimal(customerMoney)) < allPrice))) {
                    // Same split check as in the scan handlers: the cash and other parts must
                    // match the amount due at two decimals.
                    if (payType == 3 && !StringUtils.twoDecimal((firstPrice + otherPrice)).equals(StringUtils.twoDecimal(payMoney))) {
                        ToastUitl.showShort("实付金额与支付金额不相等");
                    } else {
                        // If the balance falls short, the listener gets the row-one amount (plus
                        // the row-three amount in combined mode) with noMoney true. Otherwise it
                        // gets the balance used from tv_principal and the row-one amount with
                        // false; tv_principal is filled in only in customer mode.
                        if (isCustomer && customerNoMoney) {
                            if (listener != null) {
                                if (payType == 3) {
                                    listener.onSureClick(isCustomer, payType, otherPayType, tv_one.getText().toString(), tv_three.getText().toString(), true);
                                } else {
                                    listener.onSureClick(isCustomer, payType, otherPayType, tv_one.getText().toString(), "", true);
                                }
                            }
                        } else {
                            if (listener != null) {
                                //回调接口传值
                                listener.onSureClick(isCustomer, payType, otherPayType, tv_principal.getText().toString(), tv_one.getText().toString(), false);
                            }
                        }
                        // The dialog closes only after a successful callback; a failed split check
                        // leaves it open for correction.
                        dismiss();
                    }
                } else {
                    ToastUitl.showShort("实付金额与支付金额不相等");
                }

            }
        });

    }

    /**
     * 关闭当前Dialog
     */
    @Override
    public void dismiss() {
        // The keyboard is hidden through et_two before the window closes.
        ViewUtils.hideSoftInput(et_two);
        super.dismiss();
    }

    public interface NewMarketPayTypeClickListener {
        /**
         * isPay receives payType. What payMoney and repay hold depends on the noMoney branch of
         * the confirm handler.
         */
        void onSureClick(boolean isCustomer, int isPay, int otherPayType, String payMoney, String repay, boolean noMoney);

    }
}
