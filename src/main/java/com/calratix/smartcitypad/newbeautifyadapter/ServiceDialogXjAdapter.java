/*
 * Lists a member's cash payment records in a dialog, using the shared item_dialog_service_detail
 * layout. tv_name and tv_service_name hold the amount and the salesperson, and tv_money shows a
 * label for the order type.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberCashPayListBean;

import java.util.List;

public class ServiceDialogXjAdapter extends RecyclerAdapter<MemberCashPayListBean.DataBean.GetMemberCashPayListBean> {
    public ServiceDialogXjAdapter(Context context, List<MemberCashPayListBean.DataBean.GetMemberCashPayListBean> datas) {
        super(context, R.layout.item_dialog_service_detail, datas);
    }

    @Override
    public void convertViewHolder(RvViewHolder vh, MemberCashPayListBean.DataBean.GetMemberCashPayListBean getAchInfoBean, int position) {
        // tv_name holds the amount here rather than a name. The shared layout's slots are reused
        // for different fields.
        vh.setText(R.id.tv_name,"消费金额:"+getAchInfoBean.getCashPayMoney()+"元");
        vh.setText(R.id.tv_service_name,"销售员工:"+getAchInfoBean.getSalesman());
        vh.setText(R.id.tv_time,getAchInfoBean.getConsumeTime());
        vh.setVisible(R.id.tv_money,true);
        // Codes 0 to 6 and 23 each get a label. Any other code matches no case, so tv_money keeps
        // whatever text it already had, which in a recycled row is the previous record's label.
        int OrderType = getAchInfoBean.getOrderType();
        switch (OrderType) {
            case 2://销售账单
                vh.setText(R.id.tv_money, "销售账单");
                break;
            case 3://服务账单
                vh.setText(R.id.tv_money, "服务账单");
                break;
            case 4://预售转账单
                vh.setText(R.id.tv_money, "预售转账单");
                break;
            case 5://退款账单
                vh.setText(R.id.tv_money, "退款账单");
                break;
            case 1://充值账单
                vh.setText(R.id.tv_money, "充值账单");
                break;
            case 23://混合账单
                vh.setText(R.id.tv_money, "混合账单");
                break;
            case 6://销账账单
                vh.setText(R.id.tv_money, "销账账单 ");
                break;
            case 0://预售
                vh.setText(R.id.tv_money, "定金预售");
                break;
        }
    }
}
