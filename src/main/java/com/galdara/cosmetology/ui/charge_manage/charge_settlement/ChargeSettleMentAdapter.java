/*
 * Shows pending-charge rows as grid cells, one inflated item layout per entry. Each cell shows the
 * member name, gender and age, the consulting dean, a new or returning tag and the amount paid.
 * Each cell also has a charge button that passes the entry and its index to the registered
 * OnChargeListener. The adapter stores the caller's list reference, so the owning fragment fills
 * or clears that same list and then calls notifyDataSetChanged to redraw.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_settlement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.calratix.common.code.NoDoubleClickListener;

import java.util.List;

public class ChargeSettleMentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Shared with the owner; getItemCount treats null as zero rows.
     */
    private List<ChargeSettleMentEntity> list;
    /**
     * Set through setOnChargeListener; the click handler reads it only when a button is tapped, so
     * it must be set before the first tap.
     */
    private OnChargeListener listener;

    public ChargeSettleMentAdapter(Context context, List<ChargeSettleMentEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every view type maps to the same layout; attachToRoot is false because RecyclerView
        // attaches item views itself.
        return new ChargeSettleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_charge_settlement_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ChargeSettleViewHolder holder = (ChargeSettleViewHolder) viewHolder;
        // The final copies let the click listener capture this row's entity and index; a recycled
        // holder gets a new listener on each bind.
        final ChargeSettleMentEntity entity = list.get(i);
        final int position = i;
        holder.customerNameTv.setText(entity.getMemberName());
        if (!TextUtils.isEmpty(entity.getGender())) {
            String gender = "男";
            // Integer.parseInt throws on non-numeric text. "1" shows 男 and any other number shows
            // 女. When the gender is empty, this text view is cleared.
            if (Integer.parseInt(entity.getGender()) == 1) {
                gender = "男";
            } else {
                gender = "女";
            }
            // Gender "1" with age "28" gives "男\t28岁"; an empty age still leaves "男\t岁".
            holder.customerGenderAgeTv.setText(gender + "\t" + (TextUtils.isEmpty(entity.getAge()) ? "" : entity.getAge()) +"岁");
        } else {
            holder.customerGenderAgeTv.setText("");
        }
        holder.deanTv.setText("咨询院长：" + entity.getAdvUserName());

        // a visit count above 1 means a returning customer
        if (!TextUtils.isEmpty(entity.getCount())) {
            // Count "3" shows 复诊; "1" or "0" shows 新客.
            holder.statusTv.setText(Integer.parseInt(entity.getCount()) > 1 ? "复诊" : "新客");
        } else {
            holder.statusTv.setText("");
        }
        // The amount string is shown after the currency sign without any number formatting.
        holder.priceTv.setText("¥" + entity.getActualPay());
        holder.chargeImmediatelyTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                listener.onChargeClick(entity, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the six text views once per inflated item so binding does not search the view tree
     * again.
     */
    public class ChargeSettleViewHolder extends RecyclerView.ViewHolder {


        private TextView customerNameTv, customerGenderAgeTv, statusTv, deanTv, priceTv, chargeImmediatelyTv;

        public ChargeSettleViewHolder(@NonNull View itemView) {
            super(itemView);
            customerNameTv = itemView.findViewById(R.id.charge_settlement_name_tv);
            customerGenderAgeTv = itemView.findViewById(R.id.charge_settlement_gender_age_tv);
            statusTv = itemView.findViewById(R.id.charge_settlement_status_tv);
            deanTv = itemView.findViewById(R.id.charge_settlement_dean_tv);
            priceTv = itemView.findViewById(R.id.charge_settlement_price_tv);
            chargeImmediatelyTv = itemView.findViewById(R.id.charge_immediately_tv);
        }
    }

    public void setOnChargeListener(OnChargeListener listener) {
        this.listener = listener;
    }

    public interface OnChargeListener {
        void onChargeClick(ChargeSettleMentEntity entity, int position);
    }
}
