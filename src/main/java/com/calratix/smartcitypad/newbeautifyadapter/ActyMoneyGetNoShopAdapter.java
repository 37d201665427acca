/*
 * Renders activity poster groups as rows, each with a count label and a nested two-column grid of
 * that group's items drawn by ActyMoneyNoShopChildAdapter. The child adapter only reports which
 * item was tapped. This adapter then toggles the item's check flag, keeps the group's selected
 * count in the bean through setShouldCount, and enforces the getItemNum limit. After every
 * accepted change it refreshes the grid and notifies its own CallBack, so the owner can reread the
 * selection.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ActyGetShopBean;

import java.util.List;

public class ActyMoneyGetNoShopAdapter extends RecyclerAdapter<ActyGetShopBean.DataBean.PosterListBean> {
    public ActyMoneyGetNoShopAdapter(Context context, List<ActyGetShopBean.DataBean.PosterListBean> datas) {
        super(context, R.layout.item_acty_money_noshop, datas);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, final ActyGetShopBean.DataBean.PosterListBean posterListBean, final int position) {

        // Joins the item list size and getItemNum around fixed text, e.g. 5 items with itemNum 2
        // give "5选2商品".
        holder.setText(R.id.tv_count,posterListBean.getPosterItemList().size()+"选"+posterListBean.getItemNum()+"商品");
        RecyclerView rv_child = (RecyclerView)holder.findViewById(R.id.rv_child);
        // Rows are recycled, so without this check each rebind would stack another 20-pixel
        // spacing decoration.
        if (rv_child.getItemDecorationCount() == 0) {
            rv_child.addItemDecoration(new SpaceItemDecoration(20));
        }

        rv_child.setLayoutManager(new GridLayoutManager(mContext,2));

        // A new child adapter is built on each bind, and its callback closes over this row's group
        // bean.
        final  ActyMoneyNoShopChildAdapter childAdapter = new ActyMoneyNoShopChildAdapter(mContext,posterListBean.getPosterItemList(),posterListBean.getItemNum());
        rv_child.setAdapter(childAdapter);
        childAdapter.setCallBack(new ActyMoneyNoShopChildAdapter.CallBack() {
            @Override
            public void toSelect(int postion) {
                // Starts from the stored count, not by counting checked items, so that count must
                // stay in step with the flags.
                int select_count = posterListBean.getShouldCount();

                if (posterListBean.getPosterItemList().get(postion).isCheck){
                    posterListBean.getPosterItemList().get(postion).setCheck(false);
                    select_count--;
                }else {
                    // When itemNum is 3 and 3 items are already checked, a fourth check is refused
                    // with a toast and nothing changes; with itemNum 0 every check is refused.
                    if (posterListBean.getItemNum()!=1 && select_count>=posterListBean.getItemNum()){
                        ToastUitl.showShort("最多只能选择"+posterListBean.getItemNum()+"个");
                        return;
                    }
                    // With itemNum 1 the group acts as a single choice: all flags are cleared and
                    // the count is reset, so it ends at 1.
                    if (posterListBean.getItemNum() == 1){
                        //说明只能选择一个
                        for (ActyGetShopBean.DataBean.PosterListBean.PosterItemListBean posterItemListBean:posterListBean.getPosterItemList()){
                            posterItemListBean.setCheck(false);
                        }
                        select_count = 0;
                    }
                    select_count++;
                    posterListBean.getPosterItemList().get(postion).setCheck(true);
                }
                posterListBean.setShouldCount(select_count);
                // The whole grid is refreshed because in single-choice mode other items may have
                // been unchecked.
                childAdapter.notifyDataSetChanged();
                if (callBack!=null){
                    callBack.toChangeSelect();
                }
            }
        });
    }

    CallBack callBack;

    public interface CallBack{
        void toChangeSelect();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
