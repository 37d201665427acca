/*
 * Lists boxes as single rows showing a name and a checked or unchecked circle, using
 * EasyRecyclerView's array adapter. A row tap passes the bound item and its data position to
 * OnclickToSelect. The adapter never flips isCheck itself, so the listener must update the item
 * and refresh before the icon changes.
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
import com.calratix.smartcitypad.entity.GetBoxPageBean;

public class XhBoxsListAdapter extends RecyclerArrayAdapter<GetBoxPageBean.DataBean> {

    public XhBoxsListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, and the viewType argument is not used.
        return new XhBoxsListViewHolder(parent);
    }

    OnclickToSelect onclickToSelect;

    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }

    class XhBoxsListViewHolder extends BaseViewHolder<GetBoxPageBean.DataBean> {
        TextView tv_name;
        ImageView iv_select;
        LinearLayout ll;
        /**
         * Shares the item_member_account_dialog layout with the expandable adapter's group rows,
         * and looks up views through the holder's $ helper.
         */
        public XhBoxsListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_account_dialog);
            tv_name= $(R.id.tv_name);
            iv_select= $(R.id.iv_select);
            ll= $(R.id.ll);
        }

        @Override
        public void setData(final GetBoxPageBean.DataBean data) {
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getGoodsName());
           // Set again on each bind so the captured data and position match the item now shown in
           // this recycled holder.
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
        void OnClickToS(GetBoxPageBean.DataBean dataBean,int position);
    }
}
