/*
 * Binds each PlasticEntity to a selectable row showing a selected or unselected icon, the service
 * name and a formatted price. Taps on the row's select area are forwarded to the adapter's
 * item-child click listener.
 */
package com.galdara.cosmetology.ui.new_consultation.plastic_item;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class PlasticProjectAdapter extends BaseQuickAdapter<PlasticEntity, BaseViewHolder> {
  public PlasticProjectAdapter(List<PlasticEntity> data) {
    super(R.layout.item_plastic_project_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, PlasticEntity item) {
    // The icon is read from isSelect at bind time, so a changed selection shows only after the row
    // is rebound.
    helper.setImageResource(R.id.plastic_project_select_iv, item.isSelect() ? R.mipmap.selected_plastic_project_icon : R.mipmap.unselected_plastic_project_icon);
    helper.setText(R.id.plastic_project_name_tv, item.getServiceName());
    // The price is parsed only when a price exists, so parseDouble never sees an empty string; otherwise the label is cleared.
    if (!TextUtils.isEmpty(item.getPrice())) {
      helper.setText(R.id.plastic_project_price_tv, "¥" + DecimalFormatUtil.formatData(Double.parseDouble(item.getPrice())));
    } else {
      helper.setText(R.id.plastic_project_price_tv, "");
    }
    helper.addOnClickListener(R.id.plastic_project_select_cl);

  }
}
