/*
 * Binds each PlasticEntity row to an editable item layout, with a delete button, the service name,
 * the formatted original price and an editable real price. Each edit to the real price is written
 * back into its entity, the real prices of all rows are summed again, and the sum goes to the
 * registered listener. The two watchers of a row are kept in the view's tags, so a recycled view
 * drops the previous item's watchers before it gets new ones. The listener must be set before
 * binding any row whose real price is non-empty, because binding then fires the watcher.
 */
package com.galdara.cosmetology.ui.new_consultation.plastic_item;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.EditTextJudgeNumberWatche;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.view.SuperEditText;

import java.util.List;

public class EditPlasticAdapter extends BaseQuickAdapter<PlasticEntity, BaseViewHolder> {
    private OnPlasticTotalRealPriceListener listener;

    public EditPlasticAdapter(List<PlasticEntity> data) {
        super(R.layout.item_edit_plastic_face_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlasticEntity item) {
        // The click reaches the adapter's child-click listener, which handles removing the row.
        helper.addOnClickListener(R.id.delete_plastic_face_item_tv);
        SuperEditText mText = helper.getView(R.id.plastic_face_real_price_et);
        // A recycled view still carries the watcher of its previous item in its tag
        if (mText.getTag() instanceof TextWatcher) {
            mText.removeTextChangedListener((TextWatcher) mText.getTag());
        }
        // The second tag, keyed by the field's id, holds the number-checking watcher added last
        // time.
        if (mText.getTag(R.id.plastic_face_real_price_et) instanceof TextWatcher) {
            mText.removeTextChangedListener((TextWatcher) mText.getTag(R.id.plastic_face_real_price_et));
        }
        EditTextJudgeNumberWatche watche = new EditTextJudgeNumberWatche(mText);
        TextWatcher realPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Non-numeric text is ignored and the entity keeps its old price. Empty text is
                // stored and counts as zero in the total.
                if (!TextUtils.isEmpty(text) && !DecimalFormatUtil.isNumber(text)) {
                    return;
                }
                item.setRealPrice(text);
                double total = 0;
                List<PlasticEntity> data = getData();
                // Sums every row and not just this one: for example "100", "250.5" and an empty
                // price give 350.5.
                for (PlasticEntity entity : data) {
                    if (!TextUtils.isEmpty(entity.getRealPrice())) {
                        total += Double.parseDouble(entity.getRealPrice());
                    }
                }
                listener.onTotalReal(total);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The text is restored before any watcher is attached, so this call does not recompute the
        // total.
        mText.setText(item.getRealPrice());
        mText.addTextChangedListener(realPriceWatcher);
        mText.addTextChangedListener(watche);
        // The tags let the next bind of this recycled view find and remove exactly these two
        // watchers.
        mText.setTag(realPriceWatcher);
        mText.setTag(R.id.plastic_face_real_price_et, watche);
        helper.setText(R.id.plastic_face_project_tv, item.getServiceName());
        if (!TextUtils.isEmpty(item.getPrice())) {
            double price = Double.parseDouble(item.getPrice());
            String value = DecimalFormatUtil.formatData(price);
            helper.setText(R.id.plastic_face_original_price_tv, value);
        }
        // This setText runs after the watchers are attached. It fires onTextChanged, which stores
        // the formatted string and reports a new total.
        if (!TextUtils.isEmpty(item.getRealPrice())) {
            helper.setText(R.id.plastic_face_real_price_et, DecimalFormatUtil.formatData(Double.parseDouble(item.getRealPrice())));
        }
    }

    public void setOnPlasticTotalRealPriceListener(OnPlasticTotalRealPriceListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the sum of all non-empty real prices after each valid edit or bind.
     */
    public interface OnPlasticTotalRealPriceListener {
        void onTotalReal(double total);
    }
}
