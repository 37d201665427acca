/*
 * Lists salespeople as RecyclerArrayAdapter rows, each showing a name and a selection circle
 * driven by isCheck. A tap anywhere on the row sends the bean and its data position to
 * OnclickToSelect. The adapter never changes the check flag itself, so the listener must update
 * the beans and refresh the list.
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

public class AllShopManAdapter extends RecyclerArrayAdapter<SaleListBean.DataBean> {
    public AllShopManAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; there is one row type.
        return new AllShopManViewHolder(parent);
    }

    OnclickToSelect onclickToSelect;

    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }

    public interface OnclickToSelect {
        void OnClickToS(SaleListBean.DataBean data,int postion);
    }


    /**
     * The holder is an inner class so its click handler can read the adapter's current
     * onclickToSelect.
     */
    public class AllShopManViewHolder extends BaseViewHolder<SaleListBean.DataBean> {
        TextView tv_name;
        ImageView iv_select;
        LinearLayout ll;

        public AllShopManViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_account_dialog);
            tv_name = (TextView) $(R.id.tv_name);
            iv_select = (ImageView) $(R.id.iv_select);
            ll = (LinearLayout) $(R.id.ll);
        }

        @Override
        public void setData(final SaleListBean.DataBean data) {

            // Both branches set an image, so a recycled holder never shows a stale selection.
            if (data.isCheck()){
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            }else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getBackUserName());
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickToSelect!=null){
                        // getDataPosition is read when the click happens, so the position matches
                        // the row's current place.
                        onclickToSelect.OnClickToS(data,getDataPosition());
                    }
                }
            });

        }
    }
}
