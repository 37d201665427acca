/*
 * Lists sales staff by name with a selected or unselected circle icon taken from each bean's check
 * flag. The adapter never changes that flag itself: a tap on a row only reports the bean and its
 * position to the OnclickToSelectForRM listener, which has to update the beans and refresh the
 * list for the icon to change.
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
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.SaleListBean;

public class SaleListAdapter extends RecyclerArrayAdapter<SaleListBean.DataBean> {
    public SaleListAdapter(Context context) {
        super(context);
    }

    OnclickToSelectForRM onclickToSelectForRM;

    public void setOnclickToSelectForRM(OnclickToSelectForRM onclickToSelectForRM) {
        this.onclickToSelectForRM = onclickToSelectForRM;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SaleListViewHolder(parent);
    }

    class SaleListViewHolder extends BaseViewHolder<SaleListBean.DataBean> {
        TextView tv_name;
        ImageView iv_select;
        LinearLayout ll;

        public SaleListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_account_dialog);
            tv_name = $(R.id.tv_name);
            iv_select = $(R.id.iv_select);
            ll = $(R.id.ll);
        }

        @Override
        public void setData(final SaleListBean.DataBean data) {
            // The icon is reset on every bind so a reused holder does not keep the previous row's
            // state.
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }

            tv_name.setText(data.getBackUserName());

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickToSelectForRM != null) {
                        // The position is read when tapped, not when bound, so it matches the
                        // row's current place in the data.
                        onclickToSelectForRM.OnClickToSaleList(data, getDataPosition());
                    }

                }
            });
        }
    }

    /**
     * Implemented by the host to handle a row selection.
     */
    public interface OnclickToSelectForRM {
        void OnClickToSaleList(SaleListBean.DataBean data, int position);
    }
}
