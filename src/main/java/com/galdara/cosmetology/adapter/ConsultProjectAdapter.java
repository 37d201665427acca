/*
 * Lists consultation project entities as single text rows showing each entity's service name,
 * using the shared RecyclerAdapter base with the item_consult_adapter layout.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

public class ConsultProjectAdapter extends RecyclerAdapter<ConsultProjectEntity> {

    public ConsultProjectAdapter(Context context) {
        super(context, R.layout.item_consult_adapter);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, ConsultProjectEntity consultProjectEntity, int position) {
        holder.setText(R.id.tv, consultProjectEntity.serviceName);
    }
}
