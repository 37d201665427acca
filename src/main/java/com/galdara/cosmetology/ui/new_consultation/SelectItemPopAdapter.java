/*
 * Binds each MedicalItemEntity to one row of select_medical_item_layout, showing its goods name
 * and passing taps on the row container to the item-child click listener.
 */
package com.galdara.cosmetology.ui.new_consultation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;

import java.util.List;

public class SelectItemPopAdapter extends BaseQuickAdapter<MedicalItemEntity, BaseViewHolder> {

    /**
     * The list is handed directly to the base adapter and becomes its backing data.
     */
    public SelectItemPopAdapter(List<MedicalItemEntity> data) {
        super(R.layout.select_medical_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicalItemEntity item) {
        helper.setText(R.id.medical_item_name_tv, item.getGoodsName());
        // Registers the row container for item-child clicks, which the owning popup handles in its
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.medical_item_cl);
    }
}
