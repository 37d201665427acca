/*
 * Collects a cash amount, works out how much of the amount due goes on account, and passes that
 * figure plus the principal toggle state to the goToUp listener. The constructor supplies the
 * amount due, the principal text and an optional PayTypeView. For PayTypeView type 3, the due
 * figure is reread from that view. The text watcher, the principal toggle row and the confirm
 * checks all keep toNetData, the on-account figure, up to date. With the toggle on, principal is
 * subtracted from the due figure as well as the typed cash. Confirm does nothing until setToUp has
 * been called.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.payment_order.PayTypeView;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

public class ChargeToTheRoomDialog extends Dialog {

    private TextView tv_yf;
    private ContainsEmojiEditText et_sf;
    private TextView tv_sf;
    private TextView tv_sure;
    private TextView tv_cancle;
    Context context;
    private ImageView iv;
    /**
     * Whether principal is applied. Only the toggle row flips it, so it stays false when tag is 0
     * and that row is hidden.
     */
    private boolean isCheck;
    /**
     * Amount due. For type 3 it is replaced from PayTypeView in initView and again in the toggle
     * handler.
     */
    private double shouPay;
    private String trim;
    private double gzje;
    private RelativeLayout rl_choose;
    private TextView tv_bj;
    private String principalTxt;
    /**
     * Principal as a number, parsed from principalTxt in initView.
     */
    private double parseDouble;
    private SpanUtils spanUtils;
    private SpanUtils utils;
    /**
     * On-account amount sent to goUp. It starts at 0 and is rewritten by the watcher and the
     * toggle, and confirm refuses it while it is 0.
     */
    private double toNetData=0;
    /**
     * Confirm ignores clicks while this is null.
     */
    goToUp toUp;

    /**
     * 挂账确认回调
     */
    public interface goToUp {
        public void goUp(double needPrice,boolean isCheck);
    }

    public ChargeToTheRoomDialog(Context context,double shouPay,String principalTxt,int tag,PayTypeView payTypeView) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.CENTER);
        this.shouPay=shouPay;
        this.context=context;
        this.principalTxt = principalTxt;
        this.payTypeView = payTypeView;
        this.tag = tag;
    }
    private PayTypeView payTypeView;
    private int tag;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chargetoheroom);
        initView();
    }

    private void initView() {
        tv_yf = findViewById(R.id.tv_yf);
        et_sf = findViewById(R.id.et_sf);
        tv_sf = findViewById(R.id.tv_sf);
        tv_sure = findViewById(R.id.tv_sure);
        tv_cancle = findViewById(R.id.tv_cancle);
        rl_choose = findViewById(R.id.rl_choose);
        // tag 0 hides the toggle row, which keeps isCheck false for the life of the dialog.
        if (tag==0) {
            rl_choose.setVisibility(View.GONE);
        } else {
            rl_choose.setVisibility(View.VISIBLE);
        }
        iv = findViewById(R.id.iv);
        tv_bj = findViewById(R.id.tv_bj);
        tv_bj.setText("本金支付: ¥" + principalTxt);
        tv_yf.setText("应付金额: ¥" + shouPay);
        // For type 3, the due figure comes from the PayTypeView instead of the constructor
        // argument, before the labels and the first on-account figure are built from it.
        if (payTypeView!=null) {
            if (payTypeView.getChoseEntity().type == 3) {
               
                shouPay= payTypeView.getShouludPrice();
                tv_yf.setText("应付金额: ¥" + shouPay);
            }
        }
        spanUtils = new SpanUtils();
        spanUtils.append("挂账金额:").setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30)).setForegroundColor(Color.parseColor("#333333"));
        spanUtils.append("¥"+shouPay).setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
        tv_sf.setText(spanUtils.create());
        // A principalTxt that is not a number throws here, and onCreate fails.
        parseDouble = Double.parseDouble(principalTxt);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对接口返回赋值操作
                if (toUp!=null){
                    if (et_sf.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入金额");
                    } else {
                        // With the toggle on and principal above the amount due, nothing is
                        // charged on account, so the dialog closes without calling goUp.
                        if (isCheck&&parseDouble>shouPay) {
                            CommToast.showMessage("余额充足，无需挂账");
                            dismiss();
                        } else if (isCheck&&(shouPay-Double.parseDouble(et_sf.getText().toString().trim())-parseDouble)<0 ||(!isCheck&&(shouPay-Double.parseDouble(et_sf.getText().toString().trim()))<0) ) {
                            CommToast.showMessage("输入金额大于差额,请重新输入");
                        }else if(toNetData==0){
                            CommToast.showMessage("挂账金额不能等于0");
                        } else {
                            if (payTypeView!=null) {
                                // Only pay types 0 to 3 receive the typed cash. The listener is
                                // then called, and this path does not dismiss the dialog.
                                if (payTypeView.getChoseEntity().type == 0 || payTypeView.getChoseEntity().type == 1 ||
                                        payTypeView.getChoseEntity().type == 2 || payTypeView.getChoseEntity().type == 3) {
                                    payTypeView.setCashMoney(Double.parseDouble(et_sf.getText().toString().trim()));
                                }
                            }
                            toUp.goUp(toNetData,isCheck);
                        }
                    }
                }

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideSoftInput(context,et_sf);
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideSoftInput(context,et_sf);
                dismiss();

            }
        });
        rl_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the toggle off. For type 3, the due figure goes back to the price
                // without the principal addition. An empty field returns before toNetData changes.
                if (isCheck) {
                    isCheck = false;
                    iv.setImageResource(R.mipmap.weixuan_yuan_2x);
                    if (payTypeView!=null) {
                        if (payTypeView.getChoseEntity().type == 3) {
                            shouPay = payTypeView.getShouludPrice();
                            tv_yf.setText("应付金额: ¥" + shouPay);

                        }
                    }
                    if (et_sf.getText().toString().trim().isEmpty()) {
                        return;
                    }
                    trim = et_sf.getText().toString().trim();
                    gzje = Double.parseDouble(trim);
                    // Cash above the amount due only shows a toast, and toNetData keeps its
                    // previous value.
                    if ((shouPay- gzje)<0) {
                        CommToast.showMessage("输入金额不能大于应付金额");
                    } else {
                        // Example: due 100, cash 40 gives 60 on account.
                        toNetData= shouPay- gzje;
                        SpanUtils utils = new SpanUtils();
                        utils.append("挂账金额:").setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30)).setForegroundColor(Color.parseColor("#333333"));
                        utils.append("¥"+(shouPay - gzje)).setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
                        tv_sf.setText(utils.create());
                        UIUtil.hideSoftInput(context,et_sf);
                    }
                } else {
                    // Turning the toggle on. Principal now counts against the amount due.
                    isCheck = true;
                    iv.setImageResource(R.mipmap.xuanzhong_yuan_2x);

                    if (payTypeView!=null) {
                        if (payTypeView.getChoseEntity().type == 3) {
                            // For type 3, the due figure becomes the PayTypeView price plus
                            // whatever setPrincipalZero returns.
                            shouPay = payTypeView.getShouludPrice()+payTypeView.setPrincipalZero();
                            tv_yf.setText("应付金额: ¥" + shouPay);
                        }
                    }

                    if (et_sf.getText().toString().trim().isEmpty()) {
                        // setText fires the text watcher, which already sets toNetData from "0".
                        // The branch below sets the same value again and redraws the label.
                        // Example: due 100, principal 30 gives 70; principal 120 gives 0.
                        et_sf.setText("0");
                        if (parseDouble>shouPay) {
                            toNetData=0;
                            SpanUtils utils = new SpanUtils();
                            utils.append("挂账金额:").setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30)).setForegroundColor(Color.parseColor("#333333"));
                            utils.append("¥0.0").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
                            tv_sf.setText(utils.create());
                        } else {
                            toNetData=shouPay-parseDouble;
                            SpanUtils utils = new SpanUtils();
                            utils.append("挂账金额:").setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30)).setForegroundColor(Color.parseColor("#333333"));
                            utils.append("¥"+(shouPay-parseDouble)).setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
                            tv_sf.setText(utils.create());
                        }
                        return;
                    }
                    trim = et_sf.getText().toString().trim();
                    gzje = Double.parseDouble(trim);
                    // Typed cash larger than a positive gap is refused, and toNetData stays
                    // unchanged.
                    if((shouPay-parseDouble)>0&&gzje>(shouPay-parseDouble)){
                        CommToast.showMessage("输入金额大于差额");
                    }else{
                        SpanUtils utils = new SpanUtils();
                        utils.append("挂账金额:").setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30)).setForegroundColor(Color.parseColor("#333333"));
                        // Only reachable when the gap is zero or below. toNetData takes that gap
                        // while the label shows 0.
                        if (gzje>(shouPay-parseDouble)){
                            toNetData=shouPay-parseDouble;
                            utils.append("¥0.0").setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
                        }else{
                            // Example: due 100, cash 20, principal 30 gives 50 on account.
                            toNetData=shouPay-gzje-parseDouble;
                            utils.append("¥"+(shouPay- gzje-parseDouble)).setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
                        }

                        tv_sf.setText(utils.create());
                        UIUtil.hideSoftInput(context,et_sf);
                    }
                }
            }
        });
        TextWatcher listener = new TextWatcher() {
            //输入前
            @Override   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //输入后
            @Override public void afterTextChanged(Editable s) {
            }

            //输入中
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text or text that is not a number (a lone decimal point, letters) leaves
                // toNetData at its last value.
                try {
                    Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (!s.toString().isEmpty()){
                    // Toggle on with principal above the amount due: the typed value itself
                    // becomes the on-account figure.
                    if (isCheck&&parseDouble>shouPay) {
                        toNetData=Double.parseDouble(s.toString());
                    }else if(isCheck&&parseDouble<=shouPay){
                        toNetData=shouPay-Double.parseDouble(s.toString())-parseDouble;
                        // Cash above due minus principal rewrites the field to that gap. That
                        // re-enters this watcher and settles toNetData at 0. Example: due 100,
                        // principal 30, typed 80 becomes 70.0. A principal equal to the amount due
                        // with the toggle on is handled here as well.
                        if (toNetData<0) {
                            toNetData=0;
                            et_sf.setText((shouPay-parseDouble)+"");
                            SpanUtils utils = new SpanUtils();
                            utils.append("挂账金额:").setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30)).setForegroundColor(Color.parseColor("#333333"));
                            utils.append(("¥"+(((shouPay-Double.parseDouble(s.toString())-parseDouble)>0)?(shouPay-Double.parseDouble(s.toString())-parseDouble):0))).setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
                            tv_sf.setText(utils.create());
                        }else{
                            SpanUtils utils = new SpanUtils();
                            utils.append("挂账金额:").setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30)).setForegroundColor(Color.parseColor("#333333"));
                            utils.append(("¥"+toNetData)).setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
                            tv_sf.setText(utils.create());
                        }
                    }else{
                        // Toggle off. Cash above the amount due is clamped by rewriting the field
                        // to the due figure, which re-enters this watcher and yields 0. Example:
                        // due 100, typed 150 becomes 100.0.
                        toNetData=shouPay-Double.parseDouble(s.toString());
                        if (toNetData<0) {
                            toNetData=0;
                            et_sf.setText(shouPay+"");
                        }
                        SpanUtils utils = new SpanUtils();
                        utils.append("挂账金额:").setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30)).setForegroundColor(Color.parseColor("#333333"));
                        // The label shows the amount due minus the text that triggered this call,
                        // floored at 0.
                        utils.append(("¥"+((shouPay-Double.parseDouble(s.toString())>0)?shouPay-Double.parseDouble(s.toString()):0))).setForegroundColor(Color.parseColor("#FE4849")).setFontSize(context.getResources().getDimensionPixelSize(R.dimen.z30));
                        tv_sf.setText(utils.create());
                    }
                }
            }

        };
        // Every edit passes through this watcher, including the setText calls made by the toggle
        // handler and by the watcher itself.
        et_sf.addTextChangedListener(listener);


    }
    @Override protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //设置布局的宽高
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z720);
        layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.z632);
        getWindow().setAttributes(layoutParams);
    }

    public goToUp getToUp() {
        return toUp;
    }

    /**
     * Must be set before confirm, otherwise confirm clicks are ignored.
     */
    public void setToUp(goToUp toUp) {
        this.toUp = toUp;
    }
}
