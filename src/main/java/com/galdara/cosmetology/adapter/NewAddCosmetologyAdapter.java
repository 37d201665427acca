/*
 * Lists consultation project entities by service name. A tap on a row's add area is reported, with
 * that row's entity, to an optional OnclickToAdd listener. The listener is held in one field set
 * from outside, and taps made while it is null do nothing.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.view.View;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

public class NewAddCosmetologyAdapter extends RecyclerAdapter<ConsultProjectEntity> {

    OnclickToAdd onclickToAdd;
    public void setOnclickToAdd(OnclickToAdd onclickToAdd) {
        this.onclickToAdd = onclickToAdd;
    }
    public interface OnclickToAdd{
        void ClickToAdd(ConsultProjectEntity consultProjectEntity);
    }

    public NewAddCosmetologyAdapter(Context context) {
        super(context, R.layout.item_cosmetology_new_add);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, final ConsultProjectEntity consultProjectEntity, int position) {
        holder.setText(R.id.tx_service_name, consultProjectEntity.serviceName);
        // A new NoDoubleClickListener is attached on each bind and captures the entity bound to
        // this row, so a tap reports the row's current item.
        holder.setOnClickListener(R.id.ll_new_add, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(onclickToAdd!=null){
                    onclickToAdd.ClickToAdd(consultProjectEntity);
                }
            }
        });
    }
}
