/*
 * Lists the dishes of a table's order, with name, spec, remark, print status, quantity and price,
 * and passes delete taps to a listener. Each row has a swipe menu, but swiping is turned off and
 * the menu is closed every time the row is bound. The delete button closes the menu and calls
 * OnMenuDelListener.del with that row's bean. setNewData replaces the list contents in place and
 * redraws.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class NewFoodUseAdapter extends CommonAdapter<NewFoodHasOrderEntity.ScPresaleInfosBean> {

    public interface OnMenuDelListener {
        void del(NewFoodHasOrderEntity.ScPresaleInfosBean bean);
    }

    private OnMenuDelListener delListener;

    public void setDelListener(OnMenuDelListener delListener) {
        this.delListener = delListener;
    }

    public NewFoodUseAdapter(Context mContext) {
        super(mContext, R.layout.dialog_item_order,new ArrayList<NewFoodHasOrderEntity.ScPresaleInfosBean>());
    }

    @Override
    protected void convert(ViewHolder holder, final NewFoodHasOrderEntity.ScPresaleInfosBean bean, int position) {
        holder.setText(R.id.tx_name_food_right, bean.goodsSpecName);
        holder.setText(R.id.tv_remark, "备注："+ bean.goodsSpecRemarks);
        ((TextView) holder.getView(R.id.tx_guige)).setText("规格: "+(TextUtils.isEmpty(bean.stockName)?"-":bean.stockName));
        // The tx_membertc badge is shown only when stayGoodsId is positive.
        holder.setVisible(R.id.tx_membertc, bean.stayGoodsId > 0);
        // modifyStatus 2 gives the label "赠" and any other value gives "退". The label is visible
        // only for 2 or 3, so 3 shows "退".
        holder.setText(R.id.tx_pay_food_right,bean.modifyStatus == 2?"赠":"退");
        holder.setVisible(R.id.tx_pay_food_right, bean.modifyStatus == 2 || bean.modifyStatus == 3);

        TextView tx_status = (TextView)holder.getView(R.id.tx_print_over);
        //状态：0:未出单,1:已出单,2:已完成,3:制作中,4:待取餐
        if (bean.printStatus==1){
            tx_status.setText("已出单");
        }else if (bean.printStatus==3){
            tx_status.setText("制作中");
        }else if (bean.printStatus==4){
            tx_status.setText("待取餐");
        }else {
            // Status 2 and any code not listed above show "已完成". Status 0 also reaches this
            // branch, but the view is hidden just below.
            tx_status.setText("已完成");
        }
        tx_status.setVisibility(bean.printStatus==0?View.GONE:View.VISIBLE);

        holder.setText(R.id.tx_order_count, "x" + bean.sellNum);
        holder.setText(R.id.tx_order_pay, "¥" + StringUtils.twoDecimal(bean.modifyPrice));

        final SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.orderDetailSwipe);
        // Swiping is disabled and the menu is closed at once, so a recycled row never shows up
        // already open.
        swipeMenuLayout.setSwipeEnable(false);
        swipeMenuLayout.quickClose();
        //删除
        holder.setOnClickListener(R.id.orderDetailDel,new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                swipeMenuLayout.smoothClose();
                // Without a listener, a delete tap only closes the menu.
                if(delListener!=null)delListener.del(bean);
            }
        });
    }

    public void setNewData(List<NewFoodHasOrderEntity.ScPresaleInfosBean> orderDetailDOS) {
        // orderDetailDOS must not be null, because addAll would throw after the list had already
        // been cleared.
        mDatas.clear();
        mDatas.addAll(orderDetailDOS);
        notifyDataSetChanged();
    }
}
