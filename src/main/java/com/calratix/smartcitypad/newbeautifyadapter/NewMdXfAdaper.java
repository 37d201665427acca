/*
 * Shows NewMdBean entries in item_md_consume_list rows with name, icon and formatted price, and
 * passes row taps on to a listener. The listener is set through setCallBack and checked for null
 * when a tap happens, so taps do nothing while it is unset. Each tap reports the tapped row's data
 * position and the entry's name.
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
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMdBean;

public class NewMdXfAdaper extends RecyclerArrayAdapter<NewMdBean> {

    /**
     * Read when a row is tapped, not when it is bound, so setting it after rows are on screen
     * still takes effect.
     */
    callBack callBack;
    public NewMdXfAdaper(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMdXfViewHolder(parent);
    }
    public class NewMdXfViewHolder extends BaseViewHolder<NewMdBean>{
        TextView tv_name=$(R.id.tv_name);
        TextView tv_price=$(R.id.tv_price);
        ImageView iv_right=$(R.id.iv_right);
        ImageView iv=$(R.id.iv);
        RelativeLayout rl_all=$(R.id.rl_all);
        public NewMdXfViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_md_consume_list);
        }

        @Override
        public void setData(final NewMdBean data) {
            tv_name.setText(data.getName());
            // getIcon goes straight to setImageResource, so it must hold a drawable resource id.
            iv.setImageResource(data.getIcon());
            tv_price.setText(BusinessActiveUtils.formatPrice(data.getPrice(),20,10));
            rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NewMdXfAdaper.this.callBack!=null){
                        // getDataPosition is read inside onClick, so it gives the holder's
                        // position at the time of the tap.
                        NewMdXfAdaper.this.callBack.toSeeDetailXf(getDataPosition(),data.getName());
                    }
                }
            });
        }
    }
    public void setCallBack(callBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the screen that owns the list to open the detail for a tapped entry.
     */
    public interface callBack{
        void toSeeDetailXf(int position,String name);
    }
}
