/*
 * Renders each image category as a tappable name chip whose look follows the entity's isCheck
 * flag.
 */
package com.galdara.cosmetology.ui.new_consultation.image_item;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;

import java.util.List;

public class ImageClassifyAdapter extends BaseQuickAdapter<ImageClassifyEntity, BaseViewHolder> {
    public ImageClassifyAdapter(List<ImageClassifyEntity> data) {
        super(R.layout.item_image_classify_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageClassifyEntity item) {
        helper.setText(R.id.image_classify_name_tv, item.getVideoTypeName());
        // Registering the child click lets the host's child-click listener receive taps on the
        // name; this adapter never changes isCheck itself.
        helper.addOnClickListener(R.id.image_classify_name_tv);
        // A selected item gets the blue background with white text; any other item gets the
        // gray-white background with #333333 text.
        helper.setBackgroundRes(R.id.image_classify_name_tv, item.isCheck() ? R.drawable.image_check_blue_bg : R.drawable.gray_white_bg);
        helper.setTextColor(R.id.image_classify_name_tv, Color.parseColor(item.isCheck() ? "#FFFFFF" : "#333333"));
    }
}
