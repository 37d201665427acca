/*
 * Binds nurse-station purchase rows in which a quantity and a real price can be edited, and keeps
 * list-wide money totals in step with those edits. Editing the quantity recomputes the row's
 * original total and real price from its unit price, then reports the sum of all original totals
 * to the listener. Editing the real price stores it and, unless it exceeds the row's original
 * total, reports the sum of all real prices. Since views are recycled, convert first removes the
 * watchers kept in view tags. The listener must be set before any text changes, because the
 * watchers call it without a null check.
 */
package com.galdara.cosmetology.ui.new_consultation.nurse_station_item;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.EditTextJudgeNumberWatche;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.SuperEditText;

import java.util.List;

public class EditNurseStationAdapter extends BaseQuickAdapter<NurseStationItemEntity, BaseViewHolder> {


    public EditNurseStationAdapter(List<NurseStationItemEntity> data) {
        super(R.layout.edit_nurse_station_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NurseStationItemEntity item) {
        SuperEditText numEt = helper.getView(R.id.nurse_station_num_et);
        final SuperEditText totalRealPriceTv = helper.getView(R.id.nurse_station_total_real_price_tv);
        // A new watcher is built on every bind. It is kept under the keyed tag so the next bind
        // can find it and detach it.
        EditTextJudgeNumberWatche editTextJudgeNumberWatche = new EditTextJudgeNumberWatche(totalRealPriceTv);
        // A recycled view still holds the previous row's watchers. Left attached, they would keep
        // writing into that old item.
        if (numEt.getTag() instanceof TextWatcher) {
            numEt.removeTextChangedListener((TextWatcher) numEt.getTag());
        }
        if (totalRealPriceTv.getTag() instanceof TextWatcher) {
            totalRealPriceTv.removeTextChangedListener((TextWatcher) totalRealPriceTv.getTag());
        }
        if (totalRealPriceTv.getTag(R.id.nurse_station_total_real_price_tv) instanceof TextWatcher) {
            totalRealPriceTv.removeTextChangedListener((TextWatcher) totalRealPriceTv.getTag(R.id.nurse_station_total_real_price_tv));
        }


        TextWatcher originalPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保存修改的值
                item.setPurchaseNum(s.toString());
                //计算金额
                if (!TextUtils.isEmpty(item.getUnitPrice()) && !TextUtils.isEmpty(s.toString())) {
                    // The quantity must be whole-number text. For example, 3 at a unit price of
                    // 12.5 gives 37.5 for both totals.
                    int num = Integer.parseInt(s.toString());
                    double singlePrice = Double.parseDouble(item.getUnitPrice());
                    item.setTotalOriginalPrice(
                            DecimalFormatUtil.formatData(num * singlePrice));
                    // The real price is reset to the new original total, so a manually entered
                    // real price is replaced whenever the quantity changes.
                    item.setRealPrice(
                            DecimalFormatUtil.formatData(num * singlePrice));
                    double info = 0.0;
                    // The sum covers every row in the adapter, skipping rows with no original
                    // total yet.
                    for (NurseStationItemEntity data : getData()) {
                        if (!TextUtils.isEmpty(data.getTotalOriginalPrice())) {
                            info += Double.parseDouble(data.getTotalOriginalPrice());
                        }
                    }
                    listener.onTotalOriginal(info);

                    // Only this row's totals change, so its views are updated in place.
                    helper.setText(R.id.nurse_station_total_original_price_tv, item.getTotalOriginalPrice());
                    // This view carries realPriceWatcher, so setting its text also stores the real
                    // price and reports the real-price total.
                    totalRealPriceTv.setText(item.getRealPrice());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher realPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保存修改的值, text that does not parse as a number is not stored
                String text = s.toString();
                // Empty text still goes through and clears the stored real price. Non-empty text
                // that is not a number leaves the item unchanged.
                if (!TextUtils.isEmpty(text) && !DecimalFormatUtil.isNumber(text)) {
                    return;
                }
                item.setRealPrice(text);
                //计算金额
                if (!TextUtils.isEmpty(item.getRealPrice()) && !TextUtils.isEmpty(item.getTotalOriginalPrice())) {
                    double realPrice = Double.parseDouble(item.getRealPrice());
                    double totalOriginalPrice = Double.parseDouble(item.getTotalOriginalPrice());
                    // By this point the value is already stored on the item. Only the total report
                    // is skipped, and a toast is shown instead.
                    if (realPrice > totalOriginalPrice) {
                        ToastUitl.showShort("实际价格不能大于原价");
                    } else {
                        double info = 0.0;
                        for (NurseStationItemEntity data : getData()) {
                            if (!TextUtils.isEmpty(data.getRealPrice())) {
                                info += Double.parseDouble(data.getRealPrice());
                            }
                        }
                        listener.onTotalReal(info);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // The text is restored before the watcher is attached, so rebinding does not trigger a
        // recalculation.
        numEt.setText(item.getPurchaseNum());
        numEt.addTextChangedListener(originalPriceWatcher);
        numEt.setTag(originalPriceWatcher);

        totalRealPriceTv.setText(item.getRealPrice());
        totalRealPriceTv.addTextChangedListener(editTextJudgeNumberWatche);
        // The keyed slot is used because the plain tag is taken by realPriceWatcher, which the
        // removal step above looks up.
        totalRealPriceTv.setTag(R.id.nurse_station_total_real_price_tv, editTextJudgeNumberWatche);
        totalRealPriceTv.addTextChangedListener(realPriceWatcher);
        totalRealPriceTv.setTag(realPriceWatcher);

        // These are child clicks, delivered through the adapter's item-child click callback.
        helper.addOnClickListener(R.id.nurse_station_project_ll)
                .addOnClickListener(R.id.delete_nurse_station_item_tv);

        helper.setText(R.id.nurse_station_project_tv, item.getPurchaseName());
        helper.setText(R.id.nurse_station_spec_tv, item.getStockName());
        helper.setText(R.id.nurse_station_single_price_tv,
                TextUtils.isEmpty(item.getUnitPrice()) ? "" : DecimalFormatUtil.formatData(Double.parseDouble(item.getUnitPrice())));
        helper.setText(R.id.nurse_station_total_original_price_tv,
                TextUtils.isEmpty(item.getTotalOriginalPrice()) ? "" : DecimalFormatUtil.formatData(Double.parseDouble(item.getTotalOriginalPrice())));
        // This targets the same view as totalRealPriceTv, whose watchers are already attached. A
        // non-empty value therefore runs realPriceWatcher during binding and reports the
        // real-price total.
        helper.setText(R.id.nurse_station_total_real_price_tv,
                !TextUtils.isEmpty(item.getRealPrice()) ? DecimalFormatUtil.formatData(Double.parseDouble(item.getRealPrice())) : "");

    }

    private OnNurseTotalRealPriceListener listener;

    /**
     * Both callbacks receive sums over all rows, not the value of the row that changed.
     */
    public interface OnNurseTotalRealPriceListener {
        void onTotalOriginal(double num);

        void onTotalReal(double num);
    }


    public void setOnNurseTotalRealPriceListener(OnNurseTotalRealPriceListener listener) {
        this.listener = listener;
    }
}
