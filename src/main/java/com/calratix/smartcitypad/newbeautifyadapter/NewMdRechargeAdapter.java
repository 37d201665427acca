/*
 * Shows MdDetailBean.DataBeanX.DataBean records in item_md_recharge_detail rows: number, customer,
 * a name, a formatted cash amount and the time. The tag is given to the constructor and picks
 * which cash field of each record fills the price column. Each holder reads the tag from the outer
 * adapter on every bind.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MdDetailBean;

public class NewMdRechargeAdapter extends RecyclerArrayAdapter<MdDetailBean.DataBeanX.DataBean>{
    /**
     * 0 shows getCashPayRecharge, 1 getCashPayMoney, 2 getCashPayAppointment and 3
     * getCashPayWriteoff. For any other value, setData sets no price text.
     */
    private int tag;
    public NewMdRechargeAdapter(Context context,int tag) {
        super(context);
        this.tag=tag;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMdRechargeViewHolder(parent);
    }

    public class NewMdRechargeViewHolder extends BaseViewHolder<MdDetailBean.DataBeanX.DataBean>{
        TextView tv_id=$(R.id.tv_id);
        TextView tv_name=$(R.id.tv_name);
        TextView tv_content=$(R.id.tv_content);
        TextView tv_price=$(R.id.tv_price);
        TextView tv_time=$(R.id.tv_time);
        public NewMdRechargeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_md_recharge_detail);
        }

        @Override
        public void setData(MdDetailBean.DataBeanX.DataBean data) {
            // The 1-based data position is converted to text, so the first record shows "1".
            tv_id.setText(getDataPosition()+1+"");
            tv_content.setText(data.getCustomerInfo());
            // The salesman is preferred and the operator is the fallback. When both are null or
            // empty, tv_name is cleared.
            if (data.getSalesMan()!=null&&!data.getSalesMan().isEmpty()) {
                tv_name.setText(data.getSalesMan());
            }else {
                if (data.getOperator()!=null&&!data.getOperator().isEmpty()) {
                    tv_name.setText(data.getOperator());
                }else {
                    tv_name.setText("");
                }
            }
            // All four branches pass the same 15 and 10 to formatPrice, so only the source field
            // changes with the tag.
            if (tag==0){
                tv_price.setText(BusinessActiveUtils.formatPrice(data.getCashPayRecharge(),15,10));
            }else if (tag==1){
                tv_price.setText(BusinessActiveUtils.formatPrice(data.getCashPayMoney(),15,10));
            }else if (tag==2){
                tv_price.setText(BusinessActiveUtils.formatPrice(data.getCashPayAppointment(),15,10));
            }else if (tag==3){
                tv_price.setText(BusinessActiveUtils.formatPrice(data.getCashPayWriteoff(),15,10));
            }

            // The consume time is shown as the record gives it, with no formatting.
            tv_time.setText(data.getConsumeTime());
        }
    }
}
