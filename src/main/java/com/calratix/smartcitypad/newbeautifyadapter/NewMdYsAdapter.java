/*
 * Lists NewMdBean entries in item_statement_mdys rows with a name, icon and formatted price. A tap
 * on the detail text and a tap on the whole row both call the same callBack.toSeeDetail with the
 * row's data position. The callback is set through setCallBack and checked for null on each tap.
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

public class NewMdYsAdapter extends RecyclerArrayAdapter<NewMdBean>{

    /**
     * Unset until setCallBack is called; taps before then are ignored.
     */
    callBack callBack;
    public NewMdYsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MdYsViewHolder(parent);
    }
    public class MdYsViewHolder extends BaseViewHolder<NewMdBean>{
        TextView tv_1=$(R.id.tv_1);
        TextView tv_cz_price=$(R.id.tv_cz_price);
        TextView tv_cz_detail=$(R.id.tv_cz_detail);
        ImageView iv=$(R.id.iv);
        RelativeLayout rl_all=$(R.id.rl_all);
        public MdYsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_statement_mdys);
        }

        @Override
        public void setData(NewMdBean data) {
            tv_1.setText(data.getName());
            iv.setImageResource(data.getIcon());
            // Formatted with 20 and 10, as in the consume list adapter.
            tv_cz_price.setText(BusinessActiveUtils.formatPrice(data.getPrice(),20,10));
            // Both listeners are replaced on every bind and read getDataPosition when tapped, so a
            // recycled row reports the position it shows now.
            tv_cz_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NewMdYsAdapter.this.callBack!=null){
                        NewMdYsAdapter.this.callBack.toSeeDetail(getDataPosition());
                    }
                }
            });
            rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NewMdYsAdapter.this.callBack!=null){
                        NewMdYsAdapter.this.callBack.toSeeDetail(getDataPosition());
                    }
                }
            });
        }
    }
    public interface callBack{
        void toSeeDetail(int position);
    }

    public void setCallBack(NewMdYsAdapter.callBack callBack) {
        this.callBack = callBack;
    }
}
