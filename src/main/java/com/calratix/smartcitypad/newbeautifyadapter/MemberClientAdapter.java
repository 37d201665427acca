/*
 * Lists ClientBean entries in the same row layout as the member-account dialog but binds only the
 * check icon and the name, so the tag and amount views keep whatever the layout defines. Row taps
 * pass the client and its tap-time position to OnclickToSelect. The adapter does not change
 * isCheck, so the listener must update it and refresh.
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
import com.calratix.smartcitypad.entity.ClientBean;

public class MemberClientAdapter extends RecyclerArrayAdapter<ClientBean> {
    public MemberClientAdapter(Context context) {
        super(context);

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberClientViewHolder(parent);
    }

    class MemberClientViewHolder extends BaseViewHolder<ClientBean> {

        TextView tv_name;
        ImageView iv_select;
        LinearLayout ll;

        public MemberClientViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_account_dialog);
            tv_name = $(R.id.tv_name);
            iv_select=$(R.id.iv_select);
            ll = $(R.id.ll);
        }

        @Override
        public void setData(final ClientBean data) {
            // Both branches set an image, so a recycled holder drops the previous row's check
            // state.
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getName());
            // A new listener is attached on every bind and replaces the one tied to the holder's
            // previous item, so taps report the current data.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onclickToSelect!=null){
                        onclickToSelect.OnClickToS(data,getDataPosition());
                    }
                }
            });
        }
    }

    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }

    /**
     * Optional listener; while none is set, row taps do nothing.
     */
    OnclickToSelect onclickToSelect;
    public interface OnclickToSelect{
        void OnClickToS(ClientBean data, int position);

    }
}
