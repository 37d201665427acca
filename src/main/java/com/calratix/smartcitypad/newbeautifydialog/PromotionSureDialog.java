/*
 * Asks the user to confirm a purchase or claim, with a message chosen by tag. Tag 0 warns that the
 * chosen item was already bought, 1 and 2 warn that an offer is meant for new customers or
 * members. Cancel closes the dialog and confirm calls the caller's CallBack.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calratix.smartcitypad.R;

public class PromotionSureDialog extends Dialog {
    Context context;
    private String shopName;
    /**
     * A tag other than 0, 1 or 2 sets no text, so the layout's default title shows.
     */
    int tag = 0;//加入顺序弹窗0=再次购买；1=新人优惠券弹窗；2=新人礼品弹窗
    public PromotionSureDialog(@NonNull Context context, String shopName,int tag) {
         super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.shopName = shopName;
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sure_promotion);
        initView();
    }
    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);

        if(tag== 0){
            tv_title.setText("您已选取的"+shopName+"已经购买过了，确定再次购买吗？");
        }else if(tag==1){
            tv_title.setText("此活动海报仅限新客户领取，是否继续领取?");
        }else if(tag==2){
            tv_title.setText("该活动仅限新会员兑换，当前用户非新会员，是否继续?");
        }
        findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.iv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog itself; closing is left to toContinueBuy. If
                // no callback is set, the tap does nothing.
                if(callBack!=null)callBack.toContinueBuy();
            }
        });
    }

    public interface CallBack{
        void toContinueBuy();
    }

    /**
     * Set through setCallBack; it must be in place before the user taps confirm for that tap to
     * have any effect.
     */
    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
