/*
 * Binds one editable row per CosmetologyItemEntity, showing the item's name, remark, original
 * price and real price, and writes the user's remark and real-price edits back into that entity.
 * Each real-price change is checked against the item's unit price. When the new price is not above
 * it, the real prices of all items in the adapter are summed and sent to the registered listener.
 * Because row views are reused, every bind first removes the watchers that the previous bind
 * stored in the views' tags. It then attaches new watchers tied to the current item and stores
 * them in the tags for the next bind.
 */
package com.galdara.cosmetology.ui.new_consultation.cosmetology_item;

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

public class EditCosmetologyAdapter extends BaseQuickAdapter<CosmetologyItemEntity, BaseViewHolder> {

    public EditCosmetologyAdapter(List<CosmetologyItemEntity> data) {
        super(R.layout.edit_cosmetology_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CosmetologyItemEntity item) {
        final SuperEditText remarkEt = helper.getView(R.id.cosmetology_remark_et);
        final SuperEditText realPriceEt = helper.getView(R.id.cosmetology_real_price_et);

        // A fresh watcher is made on every bind and wraps this price field; it is stored under the
        // keyed tag below so the next bind can detach it.
        EditTextJudgeNumberWatche    watche = new   EditTextJudgeNumberWatche(realPriceEt);
        // drop the watchers left over from the previously bound item
        if (realPriceEt.getTag() instanceof TextWatcher) {
            realPriceEt.removeTextChangedListener((TextWatcher) realPriceEt.getTag());
        }
        // The plain tag already holds the real-price watcher, so this second watcher needs its own
        // keyed slot. Unless both are removed, a reused row keeps writing to the item it showed
        // before.
        if (realPriceEt.getTag(R.id.cosmetology_real_price_et) instanceof TextWatcher) {
            realPriceEt.removeTextChangedListener((TextWatcher) realPriceEt.getTag(R.id.cosmetology_real_price_et));
        }
        if (remarkEt.getTag() instanceof TextWatcher) {
            remarkEt.removeTextChangedListener((TextWatcher) remarkEt.getTag());
        }

        final TextWatcher remarkTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check stops text set by code, rather than typed, from overwriting the
                // item's remark.
                if (remarkEt.hasFocus()) {
                    item.setRemake(s.toString());
                }
            }
        };

        final TextWatcher realTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The raw text is stored before any check, so the item keeps even an unparsable
                // value or one above the unit price.
                item.setRealPrice(s.toString());

                // Example: with a unit price of "100", typing "120" shows the warning and sends no
                // total; typing "80" while one other item holds "50" sends 130.0.
                if (!TextUtils.isEmpty(item.getRealPrice()) && !TextUtils.isEmpty(item.getUnitPrice())) {
                    double realPrice;
                    try {
                        realPrice = Double.parseDouble(item.getRealPrice());
                    } catch (NumberFormatException e) {
                        // Text such as "." fails to parse; the item still holds it, but no warning
                        // or total follows.
                        return;
                    }
                    if (realPrice > Double.parseDouble(item.getUnitPrice())) {
                        ToastUitl.showShort("实际价格不能大于原价");
                    } else {
                        double total = 0;
                        // Items whose real price is null or empty add nothing to the sum.
                        for (CosmetologyItemEntity itemEntity : getData()) {

                if (!TextUtils.isEmpty(itemEntity.getRealPrice())) {

                    total += Double.parseDouble(itemEntity.getRealPrice());
                }
            }
                        listener.onTotalReal(total);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Attaching the remark watcher only while the field is focused limits remark updates to
        // user typing. setOnFocusChangeListener holds a single listener, so each bind replaces the
        // previous one.
        remarkEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    remarkEt.addTextChangedListener(remarkTextWatcher);
                } else {
                    remarkEt.removeTextChangedListener(remarkTextWatcher);
                }
            }
        });
        // Both price watchers are attached before the text is set further down, so binding itself
        // runs them.
        realPriceEt.addTextChangedListener(realTextWatcher);
          realPriceEt.addTextChangedListener(watche);
        realPriceEt.setTag(realTextWatcher);
        realPriceEt.setTag(R.id.cosmetology_real_price_et, watche);
        remarkEt.setTag(remarkTextWatcher);
        // Taps on the project row and on the delete label go to the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.cosmetology_project_ll)
                .addOnClickListener(R.id.delete_cosmetology_item_tv);
        helper.setText(R.id.cosmetology_project_tv, item.getPurchaseName());
        helper.setText(R.id.cosmetology_remark_et, item.getRemake());
        // A view that is already focused gets no new focus event, so the watcher is attached here
        // directly.
        if (remarkEt.hasFocus()) {
            remarkEt.addTextChangedListener(remarkTextWatcher);
        }
        // An empty unit price shows as blank; otherwise it is parsed and formatted.
        helper.setText(R.id.cosmetology_original_price_tv, TextUtils.isEmpty(item.getUnitPrice()) ? "" : DecimalFormatUtil.formatData(Double.parseDouble(item.getUnitPrice())));
        // Setting this text fires the real-price watcher, which writes the formatted string back
        // into the item and may show the warning or report a new total.
        helper.setText(R.id.cosmetology_real_price_et, !TextUtils.isEmpty(item.getRealPrice()) ? DecimalFormatUtil.formatData(Double.parseDouble(item.getRealPrice())) : "");
    }

    /**
     * Must be set before any row is bound or edited with a parsable real price not above its unit
     * price, because the real-price watcher calls it directly.
     */
    private EditCosmetologyAdapter.OnCosmetologyTotalRealPriceListener listener;


    public void setOnCosmetologyTotalRealPriceListener(EditCosmetologyAdapter.OnCosmetologyTotalRealPriceListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the sum of every item's real price after an accepted real-price change.
     */
    public interface OnCosmetologyTotalRealPriceListener {
        void onTotalReal(double total);
    }
}
