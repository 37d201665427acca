/*
 * Shows ZJSBean.DataBean entries as selectable rows with a member name and a checked or unchecked
 * icon, using the item_member_account_dialog layout. Each bind sets the icon from isCheck. It also
 * attaches a row click handler that passes the bean and its data position to the
 * OnclickToSelectForRM listener, if one is set. Selection state is only read here, so whoever
 * handles the click must change isCheck and refresh the list.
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
import com.calratix.smartcitypad.entity.ZJSBean;

public class ZJSAdapter extends RecyclerArrayAdapter<ZJSBean.DataBean>{

    public ZJSAdapter(Context context) {
        super(context);
    }

    /**
     * This listener is optional; while it is null, row taps are ignored.
     */
    OnclickToSelectForRM onclickToSelectForRM;

    public void setOnclickToSelectForRM(OnclickToSelectForRM onclickToSelectForRM) {
        this.onclickToSelectForRM = onclickToSelectForRM;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZJSAdapterViewHolder(parent);
    }

    class ZJSAdapterViewHolder extends BaseViewHolder<ZJSBean.DataBean>{
        TextView tv_name = $(R.id.tv_name);
        ImageView iv_select = $(R.id.iv_select);
        LinearLayout ll = $(R.id.ll);

        public ZJSAdapterViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_account_dialog);
        }

        @Override
        public void setData(final ZJSBean.DataBean data) {
            if(data.isCheck()){
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            }else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getMemberName());

            // The handler is rebuilt on every bind so a click reports the item this recycled row
            // currently holds, not an earlier one.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onclickToSelectForRM!=null){
                        onclickToSelectForRM.OnClickToSaleList(data,getDataPosition());
                    }
                }
            });
        }
    }

    public interface OnclickToSelectForRM {
        void OnClickToSaleList(ZJSBean.DataBean saleData,int position);
    }
}
