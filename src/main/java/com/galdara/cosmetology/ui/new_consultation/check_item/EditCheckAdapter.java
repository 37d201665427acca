/*
 * Binds each editable check row: the project name, the original price and an editable real-price
 * field. A watcher on the field writes the typed value back into the row's entity. It then re-sums
 * the real prices over all adapter data and reports the total to the registered listener. The
 * watchers are kept in the field's tag so that a rebind removes the old ones first.
 */
package com.galdara.cosmetology.ui.new_consultation.check_item;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.EditTextJudgeNumberWatche;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.view.SuperEditText;

import java.util.List;

public class EditCheckAdapter extends BaseQuickAdapter<CheckItemEntity, BaseViewHolder> {

    /**
     * Must be set before any price text changes, because onTextChanged calls it without a check.
     */
    private OnTotalRealPriceListener listener;

    public EditCheckAdapter(@Nullable List<CheckItemEntity> data) {
        super(R.layout.edit_check_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckItemEntity item) {
        SuperEditText priceEditText = (SuperEditText) helper.getView(R.id.real_price_et);
        // A fresh number watcher for this bind; it is attached after the price watcher, so it runs
        // second.
        EditTextJudgeNumberWatche numberWatcher = new EditTextJudgeNumberWatche(priceEditText);
        // Drop the watchers left on a recycled view before binding new ones
        if (priceEditText.getTag() instanceof TextWatcher[]) {
            for (TextWatcher oldWatcher : (TextWatcher[]) priceEditText.getTag()) {
                priceEditText.removeTextChangedListener(oldWatcher);
            }
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String realPrice = s.toString();
                // Non-numeric text is stored as empty, so that row adds nothing to the total.
                if (!TextUtils.isEmpty(realPrice) && !DecimalFormatUtil.isNumber(realPrice)) {
                    realPrice = "";
                }
                item.setRealPrice(realPrice);
                double totalRealPrice = 0;
                // Re-sums every row instead of applying a delta, so the total stays right
                // whichever row changed.
                for (CheckItemEntity entity : getData()){
                    if (!TextUtils.isEmpty(entity.getRealPrice()))
                        totalRealPrice = totalRealPrice + Double.parseDouble(entity.getRealPrice());
                }
                listener.onTotalReal(totalRealPrice);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Runs before the new watchers are attached, so this setText does not trigger them.
        priceEditText.setText(item.getRealPrice());
        priceEditText.addTextChangedListener(textWatcher);
        priceEditText.addTextChangedListener(numberWatcher);
        // Tagging the view lets the next bind of a recycled view remove these watchers.
        priceEditText.setTag(new TextWatcher[]{textWatcher, numberWatcher});
        helper.addOnClickListener(R.id.check_project_ll)
                .addOnClickListener(R.id.delete_check_item_tv);
        helper.setText(R.id.check_project_tv, item.getPurchaseName());
        helper.setText(R.id.check_original_price_tv, TextUtils.isEmpty(item.getUnitPrice()) ? ""
                : DecimalFormatUtil.formatData(Double.parseDouble(item.getUnitPrice())));
        // This second setText runs after the watchers are attached, so it fires onTextChanged: the
        // formatted value is written back into item and the total is reported again.
        helper.setText(R.id.real_price_et, !TextUtils.isEmpty(item.getRealPrice())
                ? DecimalFormatUtil.formatData(Double.parseDouble(item.getRealPrice())) : "");
    }

    public void setOnTotalRealPriceListener(OnTotalRealPriceListener listener){
        this.listener = listener;
    }

    public interface OnTotalRealPriceListener{
        void onTotalReal(double totalReal);
    }
}
