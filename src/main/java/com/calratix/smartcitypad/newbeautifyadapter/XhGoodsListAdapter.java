/*
 * Lists products as selectable rows with a name, a check circle and a price, using
 * EasyRecyclerView's array adapter. It matches XhBoxsListAdapter apart from the added price line.
 * Tapping a row passes the bound product and its data position to OnclickToSelect. The check icon
 * changes only after the listener updates isCheck and the list is bound again.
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
import com.calratix.smartcitypad.entity.NewProductForBeautifyBean;

public class XhGoodsListAdapter extends RecyclerArrayAdapter<NewProductForBeautifyBean.DataBean> {


    public XhGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new XhGoodsListViewHolder(parent);
    }

    OnclickToSelect onclickToSelect;

    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }

    class XhGoodsListViewHolder extends BaseViewHolder<NewProductForBeautifyBean.DataBean> {
        TextView tv_name;
        ImageView iv_select;
        TextView tv_money_new;
        LinearLayout ll;
        public XhGoodsListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_account_dialog);
            tv_name= $(R.id.tv_name);
            iv_select= $(R.id.iv_select);
            // Only this adapter reads tv_money_new from the shared item_member_account_dialog
            // layout; XhBoxsListAdapter never touches it.
            tv_money_new=$(R.id.tv_money_new);
            ll= $(R.id.ll);
        }

        @Override
        public void setData(final NewProductForBeautifyBean.DataBean data) {
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getGoodsName());
            // The price is formatted by StringUtils.twoDecimal and prefixed with the currency
            // sign.
            tv_money_new.setText("¥"+ StringUtils.twoDecimal(data.getPrice()));
            // Made visible on every bind, so the price shows whatever default visibility the
            // layout gives this view.
            tv_money_new.setVisibility(View.VISIBLE);

            // Set again each time so the click reports the product now shown in this recycled
            // holder.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickToSelect != null) {
                        onclickToSelect.OnClickToS(data,getDataPosition());
                    }
                }
            });

        }
    }



    public interface OnclickToSelect {
        void OnClickToS(NewProductForBeautifyBean.DataBean dataBean,int position);
    }
}
