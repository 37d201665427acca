/*
 * Shows each CommonEntity as a title and value pair, placing title in the title view and desc in
 * the value view. Both texts are set on every bind, so a reused row keeps nothing from its
 * previous item.
 */
package com.galdara.cosmetology.ui.new_consultation.customer_info_item;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.CommonEntity;

import java.util.List;

public class BaseDetailCommonAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {


    public BaseDetailCommonAdapter(List<CommonEntity> data) {
        super(R.layout.item_base_detail_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonEntity item) {
        helper.setText(R.id.detail_title_tv, item.title);
        helper.setText(R.id.detail_value_tv, item.desc);
    }
}
