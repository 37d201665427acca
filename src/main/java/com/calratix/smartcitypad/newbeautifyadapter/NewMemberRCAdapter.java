/*
 * Edits how a total amount is split among salesmen: each SaleNewBean row shows a salesman name and
 * an editable share. With tag 1, untouched shares are filled with an even split of the total over
 * the current row count. Each split is recorded in evenShares so a later bind can tell a generated
 * value from a typed one; other tags show only what was typed. Typing writes the parsed number
 * back to the bean through a TextWatcher stored on the bean. Name taps and the remove icon go to
 * CallBack, which must change the salesman or remove the row itself.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

public class NewMemberRCAdapter extends RecyclerArrayAdapter<SaleNewBean> {
    /**
     * Optional; checked for null on each tap.
     */
    CallBack callBack;
    /**
     * Fixed at construction. Only the value 1 turns on the even split.
     */
    private int tag;
    // The even split last put into each share. A share still holding it follows the amount and
    // the row count on the next bind; a typed share is kept.
    private final Map<SaleNewBean, String> evenShares = new HashMap<>();

    public NewMemberRCAdapter(Context context, int tag) {
        super(context);
        this.tag = tag;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMemberRcViewHolder(parent);
    }


    public class NewMemberRcViewHolder extends BaseViewHolder<SaleNewBean> {
        TextView tv_czyg = $(R.id.tv_czyg);
        ContainsEmojiEditText et_zsje = $(R.id.et_zsje);
        ImageView iv_jian_rm = $(R.id.iv_jian_rm);

        public NewMemberRcViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_calculate_performance);
        }

        @Override
        public void setData(final SaleNewBean data) {
            // A non-recyclable holder is not reused for another record, so this record's watcher
            // is never attached to another row's field.
            setIsRecyclable(false);
            // getSalesman must not be null. An empty name shows the placeholder text instead.
            tv_czyg.setText(data.getSalesman().isEmpty() ? "充值员工" : data.getSalesman());
            // With tag 1 an empty or untouched share gets the even split; for example, 300 across 3
            // rows gives 100. The row being bound is counted, so the size is at least 1.
            String even = StringUtils.twoDecimal(data.getTotalMoeny() / getAllData().size());
            // A share equal to its last stored split counts as untouched, so it is recomputed when
            // the row count changes. For example, a share holding the split for 3 rows becomes the
            // split for 4 once a row is added, while a typed share that differs from its stored
            // split is kept.
            if (tag == 1 && (data.getSalesmanval().isEmpty() || data.getSalesmanval().equals(evenShares.get(data)))) {
                data.setSalesmanval(even);
                evenShares.put(data, even);
            }
            if (tag == 1) {
                et_zsje.setText(data.getSalesmanval().isEmpty() ?
                        StringUtils.twoDecimal(data.getTotalMoeny() / getAllData().size()) : data.getSalesmanval());
            } else {
                // Other tags never generate a split; the field shows the typed share or stays
                // empty.
                et_zsje.setText(data.getSalesmanval().isEmpty() ? "" : data.getSalesmanval());
            }
            // One watcher per bean, created on the first bind and stored on the bean, so later
            // binds reuse the same object.
            TextWatcher watcher = data.getWatcher();
            if (watcher == null) {
                watcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        try {
                            // The parsed value is stored in Java's double text form, so typing
                            // "50" stores "50.0".
                            double salesPrice=Double.parseDouble(charSequence.toString());
                            data.setSalesmanval("" + salesPrice);
                        } catch (Exception e) {
                            // input that is not a number keeps the previous value
                        }
                    }
                };
                data.setWatcher(watcher);
            }
            // Attached after setText, so the text set in this bind reaches only watchers attached
            // in earlier binds.
            et_zsje.addTextChangedListener(watcher);
            tv_czyg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NewMemberRCAdapter.this.callBack != null) {
                        // Passes the tapped row's current data position along with the fixed value
                        // 1.
                        NewMemberRCAdapter.this.callBack.toChangeSale(getDataPosition(), 1);
                    }
                }
            });
            iv_jian_rm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NewMemberRCAdapter.this.callBack != null) {
                        // The adapter does not remove the item itself; the callback must remove it
                        // and refresh the list.
                        NewMemberRCAdapter.this.callBack.ToDeleteData(getDataPosition());
                    }
                }
            });
        }
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(NewMemberRCAdapter.CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the screen that owns the list, which changes the salesman or deletes the row
     * at the given position.
     */
    public interface CallBack {
        void ToDeleteData(int position);

        void toChangeSale(int position, int left);
    }
}
