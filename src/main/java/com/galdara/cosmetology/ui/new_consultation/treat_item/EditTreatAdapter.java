/*
 * Binds editable treatment items. Each row shows the project name and unit price, an editable real
 * price and remark, and child clicks for the project area and the delete button. Typing writes
 * straight into the row's TreatItemEntity. When the real price does not exceed the unit price, the
 * adapter adds up the real prices of all items and reports the total through
 * OnTreatTotalRealPriceListener. Because row views are recycled, convert first removes the
 * watchers the previous item left in the views' tags, then attaches new watchers bound to the
 * current item.
 */
package com.galdara.cosmetology.ui.new_consultation.treat_item;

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

public class EditTreatAdapter extends BaseQuickAdapter<TreatItemEntity, BaseViewHolder> {
    /**
     * The listener is called without a null check, so it must be set before a real price that
     * passes the check is typed.
     */
    private OnTreatTotalRealPriceListener listener;

    public EditTreatAdapter(List<TreatItemEntity> entities) {
        super(R.layout.edit_treat_item, entities);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TreatItemEntity item) {
        SuperEditText treat_real_price_et = helper.getView(R.id.treat_real_price_et);
        SuperEditText remarks_et = helper.getView(R.id.treat_remarks_et);
        EditTextJudgeNumberWatche numberWatche = new EditTextJudgeNumberWatche(treat_real_price_et);
        // 移除复用视图上旧条目的监听
        if (treat_real_price_et.getTag() instanceof TextWatcher) {
            treat_real_price_et.removeTextChangedListener((TextWatcher) treat_real_price_et.getTag());
        }
        // The number watcher is stored under the key R.id.treat_real_price_et, apart from the
        // plain tag that holds costWatcher, so that both can be found and removed.
        if (treat_real_price_et.getTag(R.id.treat_real_price_et) instanceof TextWatcher) {
            treat_real_price_et.removeTextChangedListener((TextWatcher) treat_real_price_et.getTag(R.id.treat_real_price_et));
        }
        if (remarks_et.getTag() instanceof TextWatcher) {
            remarks_et.removeTextChangedListener((TextWatcher) remarks_et.getTag());
        }
        TextWatcher costWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse as a number is not stored. Anything else is stored
                // before the price check, so the item keeps it even above the unit price.
                String text = s.toString();
                if (!TextUtils.isEmpty(text) && !DecimalFormatUtil.isNumber(text)) {
                    return;
                }
                item.setRealPrice(text);
                // If the unit price or the real price is empty, no total is reported, so clearing
                // a field leaves the last reported total in place.
                if (!TextUtils.isEmpty(item.getUnitPrice())&&!TextUtils.isEmpty(item.getRealPrice())){
                    // For example, with a unit price of "100", typing "120" only shows the toast,
                    // while typing "80" goes on to recompute the total.
                    if (Double.parseDouble(item.getRealPrice())>Double.parseDouble(item.getUnitPrice())){
                        ToastUitl.showShort("实际价格不能大于原价");
                    }else {
                        // The sum covers every item in getData() and skips empty real prices.
                        // Items at 80, empty and 30.5 give 110.5. Values above their unit price
                        // that were stored earlier are counted as well.
                        double allRealPrice=0;
                        for (TreatItemEntity itemEntity : getData()) {
                            if (!TextUtils.isEmpty(itemEntity.getRealPrice())){
                                allRealPrice=allRealPrice+Double.parseDouble(itemEntity.getRealPrice());
                            }
                        }
                        listener.onTotalReal(allRealPrice);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        TextWatcher remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remark is saved on every change, so the entity always matches the field.
                item.setRemake(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The text is set before the watchers are added, so loading the item's own value does not
        // fire them.
        treat_real_price_et.setText(item.getRealPrice());
        treat_real_price_et.addTextChangedListener(costWatcher);
        treat_real_price_et.addTextChangedListener(numberWatche);
        treat_real_price_et.setTag(costWatcher);
        treat_real_price_et.setTag(R.id.treat_real_price_et, numberWatche);
        remarks_et.setText(item.getRemake());
        remarks_et.addTextChangedListener(remarksWatcher);
        remarks_et.setTag(remarksWatcher);
        helper.addOnClickListener(R.id.treat_project_ll)
                .addOnClickListener(R.id.delete_treat_item_tv);
        // The second setText on the price field runs after the watchers are attached. The
        // formatted text therefore passes through costWatcher and the number watcher. If it passes
        // the number check, it replaces realPrice and can report a new total.
        helper.setText(R.id.treat_project_tv, item.getPurchaseName())
                .setText(R.id.treat_original_price_tv,
                        TextUtils.isEmpty(item.getUnitPrice()) ?
                                "" : DecimalFormatUtil.formatData(Double.parseDouble(item.getUnitPrice())))
                .setText(R.id.treat_real_price_et,!TextUtils.isEmpty(item.getRealPrice()) ?
                        DecimalFormatUtil.formatData(Double.parseDouble(item.getRealPrice())) : "");

    }
    public void setOnInspectTotalRealPriceListener(OnTreatTotalRealPriceListener listener) {
        this.listener = listener;
    }
    /**
     * onTotalReal receives the sum of all non-empty real prices as a double.
     */
    public interface OnTreatTotalRealPriceListener {
        void  onTotalReal(double allRealPrice);
    }

}
