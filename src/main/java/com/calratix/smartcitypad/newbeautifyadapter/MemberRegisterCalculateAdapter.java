/*
 * Lists the staff performance rows of a sale, each with a staff label, an amount field and a
 * remove icon. Taps on the staff label and on the remove icon go to the ToDelete listener with the
 * row position; the staff tap also passes the fixed type 1. With no listener set, these taps do
 * nothing. The amount is written into the row's entry only on the keyboard's Done action, so the
 * list passed in holds the committed values.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.newbeautifydialog.MemberAcoountListDialog;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

public class MemberRegisterCalculateAdapter extends ListBaseAdapter<SaleNewBean> {
    /**
     * Receives the row taps. It is null until setToDelete is called, and each click checks for
     * null.
     */
    ToDelete toDelete;

    public MemberRegisterCalculateAdapter.ToDelete getToDelete() {
        return toDelete;
    }

    public void setToDelete(MemberRegisterCalculateAdapter.ToDelete toDelete) {
        this.toDelete = toDelete;
    }

    public MemberRegisterCalculateAdapter(Context mContext, List<SaleNewBean> strings) {
        super(mContext, strings);
    }

    private MemberAcoountListDialog memberAcoountListDialog;

    @Override
    public View initView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_calculate_performance, null);
            holder = new ViewHolder();
            holder.et_zsje = convertView.findViewById(R.id.et_zsje);
            holder.tv_czyg = convertView.findViewById(R.id.tv_czyg);
            holder.iv_jian_rm = convertView.findViewById(R.id.iv_jian_rm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both click listeners are replaced on every bind, so a recycled row reports its current
        // position.
        holder.tv_czyg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toDelete != null) {
                    toDelete.toChangeSale(position, 1);
                }
            }
        });
        holder.iv_jian_rm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toDelete != null) {
                    toDelete.ToDeleteData(position);
                }
            }
        });
        // The entry's salesman value must not be null, because isEmpty is called on it directly.
        holder.et_zsje.setText(list.get(position).getSalesmanval().isEmpty() ? "" : list.get(position).getSalesmanval());
        // This copy is effectively final, so the editor listener can capture it.
        ViewHolder viewHolder = holder;
        holder.et_zsje.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, non-empty input is parsed and stored in Double's text form: "12"
                // becomes "12.0" and "3.50" becomes "3.5". Empty input clears the value. Text that
                // is not a number keeps the previous value.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String input = viewHolder.et_zsje.getText().toString();
                    if (input.isEmpty()) {
                        list.get(position).setSalesmanval("");
                    } else if (DecimalFormatUtil.isNumber(input)) {
                        double price = Double.parseDouble(input);
                        list.get(position).setSalesmanval(price + "");
                    }
                    // Writing the stored value back puts its parsed form on screen. For example,
                    // typing "3.50" leaves "3.5" in the field, and rejected text is replaced by
                    // the last accepted value.
                    viewHolder.et_zsje.setText(list.get(position).getSalesmanval().isEmpty() ? "" : list.get(position).getSalesmanval());
                    UIUtil.hideSoftInput(mContext, viewHolder.et_zsje);
                    return true;
                }
                return false;
            }
        });
        // When no staff member is set (an empty salesman), the label shows placeholder text.
        // getSalesman must also return non-null.
        holder.tv_czyg.setText(list.get(position).getSalesman().isEmpty() ? "充值员工" : list.get(position).getSalesman());

        return convertView;
    }

    class ViewHolder {
        TextView tv_tkyg, tv_czyg;
        ImageView iv_jian_rm;
        ContainsEmojiEditText et_zsje;
    }

    /**
     * ToDeleteData gets the row to remove. toChangeSale gets the row and a sale type, which this
     * adapter always passes as 1.
     */
    public interface ToDelete {
        void ToDeleteData(int position);

        void toChangeSale(int position, int TypeSale);
    }
}
