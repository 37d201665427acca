/*
 * Binds editable inspection line items: each row shows the item name, its unit price, an editable
 * real price and an editable sample note. Rows are recycled, so each bind removes the watchers a
 * previous bind stored in the view tags before attaching new ones for the current item, keeping
 * edits on the right entity. Real-price edits update the entity and, when the price does not
 * exceed the unit price, sum every item's real price and report it through
 * OnInspectTotalRealPriceListener. Note edits reach the entity only while the note field has
 * focus.
 */
package com.galdara.cosmetology.ui.new_consultation.inspect_item;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.EditTextJudgeNumberWatche;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.SuperEditText;

import java.util.List;

/**
 * 可编辑的检查项目
 */
public class EditInspectAdapter extends BaseQuickAdapter<InspectItemEntity, BaseViewHolder> {
    /**
     * Must be set before the user enters a valid price, as the watcher calls it without a null
     * check.
     */
    private OnInspectTotalRealPriceListener listener;

    public EditInspectAdapter(List<InspectItemEntity> data) {
        super(R.layout.edit_inspect_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InspectItemEntity item) {
        SuperEditText realPriceEt = helper.getView(R.id.inspect_real_price_et);
        SuperEditText editInspectSampleEt = helper.getView(R.id.edit_inspect_sample_et);

        EditTextJudgeNumberWatche judgeNumberWatche = new EditTextJudgeNumberWatche(realPriceEt);
        // The number watcher from the previous bind sits under the field-id tag key and the price
        // watcher under the plain tag; both are removed so a recycled row stops writing into its
        // old item.
        if (realPriceEt.getTag(R.id.inspect_real_price_et) instanceof TextWatcher) {
            realPriceEt.removeTextChangedListener((TextWatcher) realPriceEt.getTag(R.id.inspect_real_price_et));
        }

        if (realPriceEt.getTag() instanceof TextWatcher) {
            realPriceEt.removeTextChangedListener((TextWatcher) realPriceEt.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is not a number ("." alone) is not stored. Any number is stored on
                // every change, including values that then fail the price check.
                if (!TextUtils.isEmpty(s) && !DecimalFormatUtil.isNumber(s.toString())) {
                    return;
                }
                item.setRealPrice(s.toString());
                if (!TextUtils.isEmpty(item.getRealPrice()) && !TextUtils.isEmpty(item.getUnitPrice())) {
                    // Compared only when both strings are non-empty.
                    if (Double.parseDouble(item.getRealPrice()) > Double.parseDouble(item.getUnitPrice())) {
                        ToastUitl.showShort("实际价格不能大于原价");
                    } else {
                        // Sums every row with a non-empty price, e.g. rows of 80 and 50 report
                        // 130.
                        double totalReal = 0;
                        for (InspectItemEntity itemEntity : getData()) {
                            if (!TextUtils.isEmpty(itemEntity.getRealPrice()))
                                totalReal += Double.parseDouble(itemEntity.getRealPrice());
                        }
                        listener.onTotalReal(totalReal);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher sampleTextWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the whole note text after each change.
                item.setRemake(s.toString());
            }
        };

        // Set while no watcher from this bind is attached, so loading the stored value neither
        // writes back nor reports a total.
        realPriceEt.setText(item.getRealPrice());
        realPriceEt.addTextChangedListener(watcher);
        realPriceEt.addTextChangedListener(judgeNumberWatche);
        // Saved in tags so the next bind of this view can remove them.
        realPriceEt.setTag(watcher);
        realPriceEt.setTag(R.id.inspect_real_price_et, judgeNumberWatche);


        // Drops the note watcher attached by a previous bind of this view.
        if (editInspectSampleEt.getTag() instanceof TextWatcher) {
            editInspectSampleEt.removeTextChangedListener((TextWatcher) editInspectSampleEt.getTag());
        }
        editInspectSampleEt.setTag(sampleTextWatch);
        // Attaching only while focused keeps the programmatic setText below from writing into the
        // item.
        editInspectSampleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editInspectSampleEt.addTextChangedListener(sampleTextWatch);
                } else {
                    editInspectSampleEt.removeTextChangedListener(sampleTextWatch);
                }
            }
        });

        helper.addOnClickListener(R.id.inspect_project_ll)
                .addOnClickListener(R.id.delete_inspect_item_tv);
        helper.setText(R.id.inspect_project_tv, item.getPurchaseName());
        helper.setText(R.id.edit_inspect_sample_et, item.getRemake());
        // A field that already has focus gets no focus-change call, so the watcher is attached
        // here directly.
        if (editInspectSampleEt.hasFocus()) {
            editInspectSampleEt.addTextChangedListener(sampleTextWatch);
        }
        // An empty unit price shows blank; otherwise it is parsed and formatted.
        helper.setText(R.id.inspect_original_tv, TextUtils.isEmpty(item.getUnitPrice()) ? "" : DecimalFormatUtil.formatData(Double.parseDouble(item.getUnitPrice())));
        // Runs after the watchers are attached, so the formatted value fires the price watcher:
        // the entity's realPrice becomes the formatted text and the total or the toast follows on
        // each bind.
        helper.setText(R.id.inspect_real_price_et, !TextUtils.isEmpty(item.getRealPrice()) ? DecimalFormatUtil.formatData(Double.parseDouble(item.getRealPrice())) : "");

    }

    public void setOnInspectTotalRealPriceListener(OnInspectTotalRealPriceListener onInspectTotalRealPriceListener) {
        listener = onInspectTotalRealPriceListener;
    }

    /**
     * Receives the sum of all items' non-empty real prices after an accepted edit.
     */
    public interface OnInspectTotalRealPriceListener {
        void onTotalReal(double totalReal);
    }
}
