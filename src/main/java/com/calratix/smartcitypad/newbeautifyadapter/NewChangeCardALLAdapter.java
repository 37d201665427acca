/*
 * Lists service names, each beside a selected or unselected circle icon. The icon is drawn only
 * from the record's check flag. A tap reports the tapped row's data position through the CallBack
 * the owner sets. Nothing here changes the flag, so the owner must update the record and refresh
 * the adapter before the icon changes.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewCardChangeAllDataBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

public class NewChangeCardALLAdapter extends RecyclerArrayAdapter<NewCardChangeAllDataBean.DataBean> {


    public NewChangeCardALLAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewChangeCardHasViewHolder(parent);
    }


    public class NewChangeCardHasViewHolder extends BaseViewHolder<NewCardChangeAllDataBean.DataBean> {

        TextView tv_name = $(R.id.tv_name);
        ImageView iv_select = $(R.id.iv_select);
        RelativeLayout rl = $(R.id.rl);

        public NewChangeCardHasViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_xhpromotion_three);
        }

        @Override
        public void setData(NewCardChangeAllDataBean.DataBean data) {
            // The icon is chosen fresh on every bind from isCheck, so a reused holder never keeps
            // the previous record's icon.
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getServiceName());
            // A new listener is attached on each bind. getDataPosition is read at tap time, so it
            // reports the row the holder shows at that moment.
            rl.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Taps made before setCallback is called, or after it is given null, are
                    // ignored.
                    if (callback != null) {
                        callback.toSelectAll(getDataPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives the data position of the tapped row.
     */
    public interface CallBack {
        void toSelectAll(int i);
    }

    CallBack callback;

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }
}
