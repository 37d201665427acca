/*
 * Builds the rows of service items to deduct at payment. Each row has a chosen service card, a
 * consume count, and minus and plus buttons. The count is kept both in the view text and in the
 * item's consumeNum, and the buttons update the two together. Picking a card opens a dialog that
 * receives the member id, all rows and this row's position. The checked card it returns is copied
 * into the item and the count reset to 1. For cards of pack type 1, the plus button sums counts
 * across every row that uses the same card, so that card's remaining uses are shared by all those
 * rows.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewCardChangeAllDataBean;
import com.calratix.smartcitypad.entity.NewChangeCardHasBean;
import com.calratix.smartcitypad.newbeautifydialog.NewChangeCardHasDialog;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;

import java.util.List;

public class NewServiceDeductionAdapter extends RecyclerArrayAdapter<PayInfoEntity.InfoList> {

    private NewChangeCardHasBean.DataBean.PackageCardTLCBean packageCardTLCBean;
    private int packNumber;
    /**
     * Passed to the card-choice dialog on each click. It is public, so it can be changed after
     * construction.
     */
    public int memberId;

    public NewServiceDeductionAdapter(Context context, int memberId) {
        super(context);
        this.memberId=memberId;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewServiceDeductionViewHolder(parent);
    }


    public class NewServiceDeductionViewHolder extends BaseViewHolder<PayInfoEntity.InfoList> {

        TextView tv_name = $(R.id.tv_name);
        TextView pay_order_item_package_txt_less = $(R.id.pay_order_item_package_txt_less);
        LinearLayout ll_change_card  = $(R.id.ll_change_card);
        TextView tv_count = $(R.id.tv_count);
        TextView pay_order_item_package_txt_add = $(R.id.pay_order_item_package_txt_add);
        TextView tv_change_name = $(R.id.tv_change_name);
        TextView tv_remainNum = $(R.id.tv_remainNum);

        public NewServiceDeductionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_service_deduction);

        }

        @Override
        public void setData(final PayInfoEntity.InfoList data) {

            tv_name.setText("服务:"+data.purchaseName);//名称

            // A null or empty chosen name clears the label. The plus button treats an empty label
            // as "no card chosen".
            if(data.getChooseName()!=null && !data.getChooseName().isEmpty()){
                tv_change_name.setText(data.getChooseName());
            }else {
                tv_change_name.setText("");
            }

            // A count of 0 shows 1, the lowest count. The bean is then synced
            // from the view, so that text must parse as an integer or parseInt throws.
            if(data.getConsumeNum()!=0){
                tv_count.setText(data.getConsumeNum()+"");//重新计数赋值数量
            }else {
                tv_count.setText("1");
            }
            data.setConsumeNum(Integer.parseInt(tv_count.getText().toString().trim()));


            // The decrement stops at 1, matching the floor that setData applies.
            pay_order_item_package_txt_less.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(tv_count.getText().toString().trim());
                    if(count == 1 ){
                        return;
                    }
                    count--;

                    tv_count.setText(count+"");
                    data.setConsumeNum(count);
                }
            });
            //+
            pay_order_item_package_txt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No increment is allowed until a card has been chosen.
                    if (tv_change_name.getText().toString().isEmpty()){
                        return;
                    }
                    int count = Integer.parseInt(tv_count.getText().toString().trim());
                    // The new count is computed first, but it is only shown and stored after the
                    // pack-type check passes.
                    count++;
                    if (data.getPackType()==1){
                          int num=0;
                           // Sums the counts of every row, this one included, whose purchaseId
                           // equals this row's card id. Choosing a card stores that card's id in
                           // purchaseId, so all rows sharing a card match.
                           for (PayInfoEntity.InfoList infoList : getAllData()) {
                               if (infoList.getPurchaseId()==data.getPackageCardTLCBean().getId()){
                                   num+=infoList.getConsumeNum();
                               }
                           }
                         //服务卡剩余次数减去已占用次数
                         int remainNum =Integer.parseInt(data.getPackageCardTLCBean().getRemainNum())-num;
                           // Example: remainNum is "5" and two rows use the card with counts 2 and
                           // 3. That gives 5 - 5 = 0, so the toast shows and nothing changes. With
                           // counts 2 and 2 it gives 1, and this row rises to 3. remainNum must
                           // parse as an integer, or parseInt throws.
                           if (remainNum<=0){
                               ToastUitl.showShort("当前服务卡可用次数不足!");
                               return;
                           }
                    }
                    tv_count.setText(count+"");
                    data.setConsumeNum(count);
                }
            });

            ll_change_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if (packageCardTLCBean!=null){
                        if (data.getConsumeCardId()==packageCardTLCBean.getServiceCardId()){
                            data.setConsumeNum(1);
                        }
                    }
                    // The dialog gets the member id, the whole row list and this row's position.
                    NewChangeCardHasDialog dialog=new NewChangeCardHasDialog(getContext(),memberId,2,getAllData(),getDataPosition());
                    dialog.show();
                    dialog.setTackDatasCallBack(new NewChangeCardHasDialog.TackDatasCallBack() {
                        @Override
                        public void toBackDataHas(List<NewChangeCardHasBean.DataBean.PackageCardTLCBean> datas) {
                            // Every checked card is applied in turn, so if several are checked,
                            // the last one wins.
                            if (datas.size()>0){
                                for (NewChangeCardHasBean.DataBean.PackageCardTLCBean bean : datas) {
                                    if (bean.isCheck()){
                                        data.setPackageCardTLCBean(bean);
                                        data.setPackType(bean.getPackType());
                                        data.getPackageCardTLCBean().setId(bean.getId());
                                        // The consume card id and the display name are both taken
                                        // from the chosen card, which keeps the label and the
                                        // plus-button check in step.
                                        data.setConsumeCardId(bean.getServiceCardId());
                                        tv_change_name.setText(bean.getCardName());
                                        data.setChooseName(bean.getCardName());
                                        data.setServicePrice(bean.getAchRatio());
                                        // purchaseId takes the card id, which is the value the
                                        // plus button's per-card sum matches on.
                                        data.setPurchaseId(bean.getId());
                                        // A newly chosen card restarts the count at 1. The full
                                        // refresh below rebinds every row, so each view re-syncs
                                        // its count with its item.
                                        data.setConsumeNum(1);
                                        //数据填充之后重新计算
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                        @Override
                        public void toBackDataALL(List<NewCardChangeAllDataBean.DataBean> datas) {

                        }
                    });
                }
            });





        }
    }
}
