/*
 * Lists the pre-sale items being turned into an order, one row each, with a non-focusable
 * actual-price field whose text changes are pushed back into the item bean. Items of purchase type
 * 3 use a layout with a nested list of package details, all others a plain row; both holders bind
 * the same fields and share the same watcher logic. Each price change stores the parsed value as
 * totalPrice, sets isModify, and asks the hosting PresellPayActivity to recompute the order
 * amount.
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
import com.calratix.smartcitypad.entity.PresellDeliverInitBean;
import com.calratix.smartcitypad.newbeautifyact.PresellPayActivity;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

public class PresellToOrderDeliveryAdapter extends RecyclerArrayAdapter<PresellDeliverInitBean.DataBean.PresaleInfosBean> {


    /**
     * View types returned by getViewType and matched in OnCreateViewHolder; the two must stay in
     * step.
     */
    private static final int SERVICEPACK = 0;
    private static final int OTher = 1;

    public PresellToOrderDeliveryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // Purchase type 3 maps to the package layout; every other value, including unknown ones,
        // gets the plain row.
        if (getItem(position).getPurchaseType() == 3) {
            return SERVICEPACK;
        } else if (getItem(position).getPurchaseType() == 3) {
            return SERVICEPACK;
        } else {
            return OTher;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SERVICEPACK:
                return new PresellToOrderDeliveryPackViewHolder(parent);

            case OTher:
                return new PresellToOrderDeliveryOtherViewHolder(parent);

            // Unrecognised view types fall back to the plain row rather than failing.
            default:
                return new PresellToOrderDeliveryOtherViewHolder(parent);
        }

    }


    /**
     * Row for a package item: the plain fields plus a nested list of its package detail entries.
     */
    public class PresellToOrderDeliveryPackViewHolder extends BaseViewHolder<PresellDeliverInitBean.DataBean.PresaleInfosBean> {

        TextView tv_id;
        TextView tv_shop_name;
        TextView tv_type;
        TextView tv_price;
        TextView tv_count;
        TextView tv_count_jian;
        TextView tv_count_add;
        RecyclerView rv_service_pack;
        ContainsEmojiEditText et_act_price;

        public PresellToOrderDeliveryPackViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_presell_pay_left_service_pack);
            tv_id = $(R.id.tv_id);
            tv_shop_name = $(R.id.tv_shop_name);
            tv_type = $(R.id.tv_type);
            tv_price = $(R.id.tv_price);
            tv_count = $(R.id.tv_count);
            et_act_price = $(R.id.et_act_price);
            rv_service_pack = $(R.id.rv_service_pack);

        }

        @Override
        public void setData(final PresellDeliverInitBean.DataBean.PresaleInfosBean data) {
            // While the flag is off, RecyclerView will not hand this holder to another position.
            setIsRecyclable(false);
            // Non-focusable, so the field does not take keyboard focus when tapped.
            et_act_price.setFocusable(false);
            // Row number is the data position plus one, so the first item shows 1.
            tv_id.setText((getDataPosition() + 1) + "");
            tv_shop_name.setText(data.getPurchaseName());
            tv_count.setText(data.getPurchaseNum() + "");
            tv_price.setText("¥" + StringUtils.twoDecimal(data.getUnitPrice()));
            // Shows actualPayment, while edits are stored into totalPrice, so those two values on
            // the bean can differ.
            et_act_price.setText(StringUtils.twoDecimal(data.getActualPayment()));
            // Only type 3 gets a label; this holder is only created for that type.
            if (data.getPurchaseType() == 3) {
                tv_type.setText("套餐");
            }

            // A new layout manager and detail adapter are built on every bind from
            // getPackageDetailList.
            rv_service_pack.setLayoutManager(new LinearLayoutManager(getContext()));
            PresellOrderServicePackDeliveryAdapter adapter = new PresellOrderServicePackDeliveryAdapter(getContext(), data.getPackageDetailList());
            rv_service_pack.setAdapter(adapter);
            // The watcher is cached on the bean so every bind of the same item reuses one
            // instance.
            TextWatcher textWatcher = data.getTextWatcher();
            if (textWatcher == null) {
                textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The context must be a PresellPayActivity; any other host makes the cast
                        // throw, which the catch swallows, so no total is recomputed.
                        try {
                            // Empty text leaves totalPrice and isModify unchanged but still
                            // triggers the recalculation.
                            if (!s.toString().isEmpty()) {
                                // Unparsable text, such as a lone dot, throws here and the catch
                                // skips the recalculation as well.
                                double totalPrice = Double.parseDouble(s.toString().trim());
                                if (!s.toString().trim().equals(et_act_price.getText().toString().trim())) {
                                    data.setIsModify(1);
                                } else {
                                    data.setIsModify(0);
                                }
                                data.setTotalPrice(totalPrice);
                            }
                            // 实时获取实际金额
                            ((PresellPayActivity) getContext()).calculateMoney();
                        } catch (Exception e) {
                        }
                    }
                };
                data.setTextWatcher(textWatcher);
            }
            et_act_price.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Row for goods, service cards and any other non-package type; it mirrors the package holder
     * without the nested list.
     */
    public class PresellToOrderDeliveryOtherViewHolder extends BaseViewHolder<PresellDeliverInitBean.DataBean.PresaleInfosBean> {

        TextView tv_id;
        TextView tv_shop_name;
        TextView tv_type;
        TextView tv_price;
        TextView tv_count;
        TextView tv_count_jian;
        TextView tv_count_add;
        ContainsEmojiEditText et_act_price;

        public PresellToOrderDeliveryOtherViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_presell_pay_left);
            tv_id = $(R.id.tv_id);
            tv_shop_name = $(R.id.tv_shop_name);
            tv_type = $(R.id.tv_type);
            tv_price = $(R.id.tv_price);
            tv_count = $(R.id.tv_count);
            et_act_price = $(R.id.et_act_price);

        }

        @Override
        public void setData(final PresellDeliverInitBean.DataBean.PresaleInfosBean data) {
            setIsRecyclable(false);
            et_act_price.setFocusable(false);
            tv_id.setText((getDataPosition() + 1) + "");
            tv_shop_name.setText(data.getPurchaseName());
            tv_count.setText(data.getPurchaseNum() + "");
            tv_price.setText("¥" + StringUtils.twoDecimal(data.getUnitPrice()));
            et_act_price.setText(StringUtils.twoDecimal(data.getActualPayment()));
            // Type 0 is labelled 商品 and type 2 服务卡; other types leave tv_type as it was.
            if (data.getPurchaseType() == 0) {
                tv_type.setText("商品");
            } else if (data.getPurchaseType() == 2) {
                tv_type.setText("服务卡");
            }

            // Same cached-watcher logic as the package row: empty text only recalculates,
            // unparsable text is ignored, and the cast to PresellPayActivity must succeed for
            // totals to update.
            TextWatcher textWatcher = data.getTextWatcher();
            if (textWatcher == null) {
                textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (!s.toString().isEmpty()) {
                                double totalPrice = Double.parseDouble(s.toString().trim());
                                if (!s.toString().trim().equals(et_act_price.getText().toString().trim())) {
                                    data.setIsModify(1);
                                } else {
                                    data.setIsModify(0);
                                }
                                data.setTotalPrice(totalPrice);
                            }
                            // 实时获取实际金额
                            ((PresellPayActivity) getContext()).calculateMoney();
                        } catch (Exception e) {
                        }
                    }
                };
                data.setTextWatcher(textWatcher);
            }
            et_act_price.addTextChangedListener(textWatcher);
        }
    }
}
