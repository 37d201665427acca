/*
 * Lists service cards, each with a check icon taken from its check flag, its name and its price. A
 * tap on a row passes the card and its data position to OnclickToSelect; the adapter does not
 * change the flag, so the listener must change it and refresh the list.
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
import com.calratix.smartcitypad.entity.XhServiceCardsBean;

public class XhServiceCardListAdapter extends RecyclerArrayAdapter<XhServiceCardsBean.DataBean> {
    public XhServiceCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new XhServiceCardListViewHolder(parent);
    }

    /**
     * With no listener set, taps on rows do nothing.
     */
    OnclickToSelect onclickToSelect;
    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }

    public interface OnclickToSelect{
        void OnClickToS(XhServiceCardsBean.DataBean packageDataBean, int position);
    }
    class XhServiceCardListViewHolder extends BaseViewHolder<XhServiceCardsBean.DataBean> {
        TextView tv_name = $(R.id.tv_name);
        TextView tv_money_new = $(R.id.tv_money_new);
        ImageView iv_select = $(R.id.iv_select);
        LinearLayout ll = $(R.id.ll);
        public XhServiceCardListViewHolder(ViewGroup parent) {
            // Uses the same row layout as the group rows of XhMoreStockAdapter, which hide the
            // price field that is shown here.
            super(parent, R.layout.item_member_account_dialog);
        }

        @Override
        public void setData(final XhServiceCardsBean.DataBean data) {
            //绑定选中
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getGoodsName());
            // The price string is parsed as a double before formatting, so a non-numeric price
            // throws NumberFormatException.
            tv_money_new.setText("¥" + StringUtils.twoDecimal(Double.parseDouble(data.getPrice())));
            // The price is made visible on every bind rather than relying on the layout's default
            // visibility.
            tv_money_new.setVisibility(View.VISIBLE);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickToSelect!=null){
                        // The position passed is the one in the data list, read when the tap
                        // happens, so it matches the row the view shows at that time.
                        onclickToSelect.OnClickToS(data,getDataPosition());
                    }
                }
            });
        }
    }
}
