/*
 * Binds StoreGoodsBean.DataBean items into item_xh_store rows of an EasyRecyclerView list, showing
 * a selection icon, a name pair, the balance, the unit price and the remaining count.
 * OnCreateViewHolder makes one XhStoreViewHolder per row, and setData fills that row on each bind.
 * A tap on the row passes the item and its data position to the OnclickToSelect listener stored on
 * the adapter. The adapter only reads isCheck and never changes it, so the listener must update
 * the bean and refresh the list before the icon changes.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.StoreGoodsBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

public class XhStoreAdapter extends RecyclerArrayAdapter<StoreGoodsBean.DataBean> {
    public XhStoreAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new XhStoreViewHolder(parent);
    }

    public class XhStoreViewHolder extends BaseViewHolder<StoreGoodsBean.DataBean> {
        /**
         * These field initializers run after the super constructor has inflated item_xh_store, so
         * $ can find views inside the inflated row.
         */
        TextView tv_name_child = $(R.id.tv_name_child);
        TextView tv_money = $(R.id.tv_money);
        TextView tv_count = $(R.id.tv_count);
        TextView tv_sy_count = $(R.id.tv_sy_count);
        ImageView iv_child_select = $(R.id.iv_child_select);
        LinearLayout ll_child = $(R.id.ll_child);

        public XhStoreViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_xh_store);
        }

        @Override
        public void setData(final StoreGoodsBean.DataBean data) {
            // The icon follows isCheck on every bind, so a recycled row always shows the state of
            // the item it now holds.
            if(data.isCheck()){
                iv_child_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            }else {
                iv_child_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            // The purchase name and stock name are joined with a dash, so "Oil" and "500ml"
            // display as "Oil-500ml".
            tv_name_child.setText(data.getPurchaseName()+"-"+data.getStockName());
            tv_count.setText("库存:"+data.getBalance());
            tv_money.setText("¥"+ StringUtils.twoDecimal(data.getUnitPrice()));
            tv_sy_count.setText("剩余数量:"+data.getRemainNum());

            // A new listener is attached on every bind so the captured data matches the item now
            // in this recycled holder. With no listener set, a tap does nothing.
            ll_child.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if(onclickToSelect!=null){
                        onclickToSelect.OnClickToS(data,getDataPosition());
                    }
                }
            });
        }
    }
    public interface OnclickToSelect {
        void OnClickToS(StoreGoodsBean.DataBean data,int position);
    }

    OnclickToSelect onclickToSelect;

    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }
}
