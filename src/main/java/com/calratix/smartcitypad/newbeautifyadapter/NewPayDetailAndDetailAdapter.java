/*
 * Lists the line items of a bill, one row per purchase. Each row shows a 1-based row number, the
 * name, quantity, unit price, amount paid and a type label. Both amounts go through the shared
 * price formatter with the same arguments. The type label is picked from a numeric purchase type.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.BillDetailAndDetailBean;

public class NewPayDetailAndDetailAdapter extends RecyclerArrayAdapter<BillDetailAndDetailBean.DataBeanX.DataBean> {

    public NewPayDetailAndDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewPayDetailAndDetailViewHolder(parent);
    }


    public class NewPayDetailAndDetailViewHolder extends BaseViewHolder<BillDetailAndDetailBean.DataBeanX.DataBean> {

        TextView tv_id = $(R.id.tv_id);
        TextView tv_shop_name = $(R.id.tv_shop_name);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_acty_price = $(R.id.tv_acty_price);
        TextView tv_count = $(R.id.tv_count);

        public NewPayDetailAndDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_pay_detail_and_detail);

        }

        @Override
        public void setData(BillDetailAndDetailBean.DataBeanX.DataBean data) {
            // getDataPosition is 0-based, so the first item shows "1".
            tv_id.setText(""+(getDataPosition()+1));
            tv_shop_name.setText(data.getPurchaseName());
            // Appending "" turns the value into text. If the value is an int, passing it straight
            // to setText would select the resource-id overload.
            tv_count.setText(""+data.getPurchaseNum());
            tv_price.setText(BusinessActiveUtils.formatPrice(data.getUnitPrice(),20,10));
            tv_acty_price.setText(BusinessActiveUtils.formatPrice(data.getActualPayment(),20,10));
            // Codes 0 to 6 each map to one fixed label. The chain tests them out of numeric order,
            // but each code matches exactly one branch. Any other code sets nothing, so the view
            // keeps whatever text it already held.
            if (data.getPurchaseType()==0){
                tv_type.setText("商品");
            }else if (data.getPurchaseType()==2){
                tv_type.setText("服务卡");
            }else if (data.getPurchaseType()==1){
                tv_type.setText("服务");
            }else if (data.getPurchaseType()==4){
                tv_type.setText("消耗服务");
            }else if (data.getPurchaseType()==3){
                tv_type.setText("套餐");
            }else if (data.getPurchaseType()==5){
                tv_type.setText("套盒");
            }else if (data.getPurchaseType()==6){
                tv_type.setText("留店商品");
            }

        }
    }
}
