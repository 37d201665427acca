/*
 * Binds each classification entry to one row, showing its service name and routing taps on the row
 * container to the adapter's item-child click listener.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item.add_classify;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;

import java.util.List;

public class AddImageClassifyAdapter extends BaseQuickAdapter<AddClassifyEntity, BaseViewHolder> {
    public AddImageClassifyAdapter(List<AddClassifyEntity> data) {
        super(R.layout.item_add_image_classify_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddClassifyEntity item) {
        helper.setText(R.id.add_classify_name_tv,item.getServiceName());
        // Registers the container for child clicks, so taps reach the OnItemChildClickListener the
        // owning list view sets.
        helper.addOnClickListener(R.id.add_classify_cl);
    }
}
