/*
 * Renders the editable line items of a presale payment. purchaseType 3 rows use a service-pack
 * layout with a nested package list; all other rows use a plain layout. In both, edits to the
 * actual-price field are written back into the item bean, and then the host, which must be a
 * PresellPayActivity, recalculates totals through calculateMoney. The TextWatcher is stored on the
 * bean, so each item keeps one watcher and one baseline price across binds.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.PresellOrderPayBean;
import com.calratix.smartcitypad.newbeautifyact.PresellPayActivity;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

public class PresellOrderPayAdapter extends RecyclerArrayAdapter<PresellOrderPayBean.DataBean.PresaleInfoListBean> {
    /**
     * View-type codes returned by getViewType and switched on in OnCreateViewHolder.
     */
    private final static int SERVICEPACK = 0;
    private final static int OTher = 1;


    public PresellOrderPayAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // purchaseType 3 selects SERVICEPACK; any other value, such as 0 or 2, selects OTher.
        if (getItem(position).getPurchaseType() == 3) {
            return SERVICEPACK;
        } else if (getItem(position).getPurchaseType() != 3) {
            return OTher;
        }
        return super.getViewType(position);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SERVICEPACK:
                return new PayServicePackViewHolder(parent);
            case OTher:
                return new PayOtherViewHolder(parent);
            // An unknown viewType falls back to the plain layout.
            default:
                return new PayOtherViewHolder(parent);
        }

    }

    public class PayServicePackViewHolder extends BaseViewHolder<PresellOrderPayBean.DataBean.PresaleInfoListBean> {
        TextView tv_id = $(R.id.tv_id);
        TextView tv_shop_name = $(R.id.tv_shop_name);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_count = $(R.id.tv_count);
        TextView tv_count_jian;
        TextView tv_count_add;
        ContainsEmojiEditText et_act_price = $(R.id.et_act_price);
        RecyclerView rv_service_pack = $(R.id.rv_service_pack);

        public PayServicePackViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_presell_pay_left_service_pack);
        }

        @Override
        public void setData(final PresellOrderPayBean.DataBean.PresaleInfoListBean data) {
            // Keeps RecyclerView from handing this holder to another row, so the watcher attached
            // to et_act_price stays with this item.
            setIsRecyclable(false);
            // Row numbers are 1-based: data position 0 shows "1".
            tv_id.setText((getDataPosition() + 1) + "");
            tv_shop_name.setText(data.getPurchaseName());
            tv_count.setText(data.getPurchaseNum() + "");
            tv_price.setText("¥" + StringUtils.twoDecimal(data.getOrgPrice()));
            // The field is filled before the watcher is attached below, so on a fresh holder this
            // initial text is not treated as an edit.
            et_act_price.setText(StringUtils.twoDecimal(data.getActPrice()));
            if (data.getPurchaseType() == 3) {
                tv_type.setText("套餐");
            }
            // A new nested adapter over getPackageDetailList() is built on each bind.
            rv_service_pack.setLayoutManager(new LinearLayoutManager(getContext()));
            PresellOrderServicePackAdapter adapter = new PresellOrderServicePackAdapter(getContext(), data.getPackageDetailList());
            rv_service_pack.setAdapter(adapter);

            // Reusing the bean's watcher means later binds add the same object instead of building
            // another.
            TextWatcher textWatcher = data.getTextWatcher();
            if (textWatcher == null) {
                // The baseline for isModify is captured once, when the watcher is built, and stays
                // fixed even after setActPrice changes the bean's price.
                final double initialPrice = data.getActPrice();
                textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // For an item first bound at 100.0, typing 80 sets isModify to 1 and
                            // actPrice to 80.0, and typing 100 again sets isModify back to 0.
                            // Empty text leaves actPrice alone but still recalculates. Unparsable
                            // text such as "." throws NumberFormatException; the catch swallows
                            // it, so neither the bean nor the totals change.
                            if (!s.toString().isEmpty()) {
                                double salePrice = Double.parseDouble(s.toString().trim());
                                if (salePrice != initialPrice) {
                                    data.setIsModify(1);
                                } else {
                                    data.setIsModify(0);
                                }
                                data.setActPrice(salePrice);
                            }
                            ((PresellPayActivity) getContext()).calculateMoney();
                        } catch (Exception e) {
                            // unparsable input is ignored
                        }
                    }
                };
                data.setTextWatcher(textWatcher);
            }
            et_act_price.addTextChangedListener(textWatcher);
        }
    }

    public class PayOtherViewHolder extends BaseViewHolder<PresellOrderPayBean.DataBean.PresaleInfoListBean> {
        TextView tv_id = $(R.id.tv_id);
        TextView tv_shop_name = $(R.id.tv_shop_name);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_price = $(R.id.tv_price);
        TextView tv_count = $(R.id.tv_count);
        TextView tv_count_jian;
        TextView tv_count_add;
        ContainsEmojiEditText et_act_price = $(R.id.et_act_price);

        public PayOtherViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_presell_pay_left);
        }

        @Override
        public void setData(final PresellOrderPayBean.DataBean.PresaleInfoListBean data) {
            // This holder is non-recyclable for the same watcher reason as the service-pack
            // holder.
            setIsRecyclable(false);
            tv_id.setText((getDataPosition() + 1) + "");
            tv_shop_name.setText(data.getPurchaseName());
            tv_count.setText(data.getPurchaseNum() + "");
            tv_price.setText("¥" + StringUtils.twoDecimal(data.getOrgPrice()));
            et_act_price.setText(StringUtils.twoDecimal(data.getActPrice()));
            // purchaseType 0 is labelled goods and 2 service card; other types keep the layout's
            // tv_type text.
            if (data.getPurchaseType() == 0) {
                tv_type.setText("商品");
            } else if (data.getPurchaseType() == 2) {
                tv_type.setText("服务卡");
            }


            // Uses the same watcher scheme as the service-pack row: one watcher per bean, a
            // baseline from actPrice at creation, edits written back, and totals recalculated by
            // PresellPayActivity.
            TextWatcher textWatcher = data.getTextWatcher();
            if (textWatcher == null) {
                final double initialPrice = data.getActPrice();
                textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (!s.toString().isEmpty()) {
                                double salePrice = Double.parseDouble(s.toString().trim());
                                if (salePrice != initialPrice) {
                                    data.setIsModify(1);
                                } else {
                                    data.setIsModify(0);
                                }
                                data.setActPrice(salePrice);
                            }
                            ((PresellPayActivity) getContext()).calculateMoney();
                        } catch (Exception e) {
                            // unparsable input is ignored
                        }
                    }
                };
                data.setTextWatcher(textWatcher);
            }
            et_act_price.addTextChangedListener(textWatcher);
        }
    }
}
