/*
 * Lists a merchant's payment methods, plus rows of a second view type that start adding a method.
 * getViewType picks the holder for each item, and both holders report taps through one callBack.
 * Method rows show a name, an icon and an on/off check, and tapping the check hands the item to
 * the callback. Add rows call toAddNewPayType.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PaymentMethodByMerchantIdBean;

public class PayTypeSettingAdapter extends RecyclerArrayAdapter<PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean> {

    /**
     * View-type ids returned by getViewType and matched in OnCreateViewHolder.
     */
    private static final int  NORDATA = 0;
    private static final int  ADD = 1;
    public PayTypeSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // An item of type 0 gets a method row. Any other type gets the add row.
        if(getItem(position).getType() ==0){
            return NORDATA;
        }else {
            return ADD;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType ==NORDATA){
            return  new PayTypeSettingHolder(parent);
        }else {
          return   new PayTypeAddHolder(parent);
        }
    }

    public class PayTypeSettingHolder extends BaseViewHolder<PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean>{
        ImageView iv_icon =$(R.id.iv_icon);
        TextView tv_name =$(R.id.tv_name);
        ImageView iv_check =$(R.id.iv_check);
        public PayTypeSettingHolder(ViewGroup parent) {
            super(parent, R.layout.item_pay_setting_adapter);
        }


        @Override
        public void setData(final PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean data) {

            tv_name.setText(data.getPayName());
            // payStatus 2 shows the unchecked icon, and every other status shows the checked one.
            if(data.getPayStatus() ==2){
                iv_check.setImageResource(R.mipmap.check_false_2x);
            }else {
                iv_check.setImageResource(R.mipmap.check_true_2x);
            }
            // The icon is loaded from signatureUrl through GlideUtils.
            GlideUtils.loadImage(getContext(),data.getSignatureUrl(),iv_icon);

            iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pay codes 0 and 1 cannot be toggled
                    if (data.getPayCode() != 0&&data.getPayCode() !=1){
                        // The holder does not change the item or its icon itself. The callback
                        // receives the whole bean, and the row shows the new status only when it
                        // is bound again.
                        if(callBack!=null){
                            callBack.toChangeStatus(data);
                        }
                    }
                }
            });
        }
    }

    public class PayTypeAddHolder extends  BaseViewHolder<PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean>{
        RelativeLayout rl_add =$(R.id.rl_add);
        public PayTypeAddHolder(ViewGroup parent) {
            super(parent, R.layout.item_pay_setting_type_add);
        }

        @Override
        public void setData(PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean data) {
            // The add row ignores its data. Its listener only forwards the tap.
            rl_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callBack!=null){
                        callBack.toAddNewPayType();
                    }
                }
            });
        }
    }

    /**
     * Receives the toggle and add actions from the two row types.
     */
    public interface callBack{
        void toChangeStatus(PaymentMethodByMerchantIdBean.DataBean.PayNameInfoListBean data);
        void toAddNewPayType();
    }

    /**
     * Null until setCallBack is called. Both holders check it, so taps before then are dropped.
     */
    callBack callBack;

    public void setCallBack(PayTypeSettingAdapter.callBack callBack) {
        this.callBack = callBack;
    }
}
