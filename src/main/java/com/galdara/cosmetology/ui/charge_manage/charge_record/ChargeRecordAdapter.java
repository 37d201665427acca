/*
 * Binds charge records to the rows of a RecyclerView, one row per entity, and every row uses the
 * same layout. The list passed to the constructor is stored by reference, so the owning fragment
 * fills or clears that same list and then calls notifyDataSetChanged. Each row turns coded or raw
 * entity fields into display text. The row's detail link passes that row's entity to the listener
 * stored by setOnChargeDetailListener.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;

import java.util.List;

public class ChargeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChargeRecordEntity> list;
    private Context context;

    public ChargeRecordAdapter(Context context, List<ChargeRecordEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType
        // is ignored, so every row gets the same layout.
        return new ChargeRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_charge_record_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ChargeRecordViewHolder instances.
        ChargeRecordViewHolder recordHolder = (ChargeRecordViewHolder) holder;
        final ChargeRecordEntity entity = list.get(position);

        // The row number is 1-based: position 0 shows "1" and position 9 shows "10".
        recordHolder.chargeRecordNumTv.setText((position + 1) + "");
        recordHolder.customerName.setText(entity.getMemberName());
        // Alternate row backgrounds
        recordHolder.chargeRecordListLl.setBackgroundResource(position % 2 == 0 ? R.drawable.corner_white_shape : R.drawable.executive_record_gray_bg);
        // A non-empty sex is parsed as an integer, and only 1 yields 男; an empty or null value, or
        // any other number, yields 女.
        String gender = !TextUtils.isEmpty(entity.getSex()) && Integer.parseInt(entity.getSex()) == 1 ? "男" : "女";
        String age = !TextUtils.isEmpty(entity.getAge()) ? entity.getAge() : "";
        // For sex "1" and age "30" this shows 男, a tab, then 30岁; an empty age still appends 岁
        // after the tab.
        recordHolder.customerGenderAge.setText(gender + "\t" + age + "岁");
        recordHolder.customerPhone.setText(entity.getPhone());
        // Codes 0 to 7 each map to one payment label; any other code sets no text on payMode.
        switch (entity.getPayType()) {
            case 0:
                recordHolder.payMode.setText("本金支付");
                break;
            case 1:
                recordHolder.payMode.setText("代金券支付");
                break;
            case 2:
                recordHolder.payMode.setText("现金支付");
                break;
            case 3:
                recordHolder.payMode.setText("混合支付");
                break;
            case 4:
                recordHolder.payMode.setText("微信支付");
                break;
            case 5:
                recordHolder.payMode.setText("支付宝支付");
                break;
            case 6:
                recordHolder.payMode.setText("信用卡支付");
                break;
            case 7:
                recordHolder.payMode.setText("储蓄卡支付");
                break;
            default:
                break;
        }
        // An empty or null actualPay shows blank rather than being parsed; otherwise the string is
        // parsed as a double and formatted by DecimalFormatUtil.
        if (!TextUtils.isEmpty(entity.getActualPay())) {
            recordHolder.totalPrice.setText(DecimalFormatUtil.formatData(Double.parseDouble(entity.getActualPay())));
        } else {
            recordHolder.totalPrice.setText("");
        }
        recordHolder.projectName.setText(entity.getTreatmentProject());
        recordHolder.dateTv.setText(entity.getConsumeTime());
        recordHolder.operaterTv.setText(entity.getOperator());
        // The click handler captures the entity from this bind, so a recycled row reports the
        // entity last bound to it, through whatever listener is stored at click time.
        recordHolder.chargeDetaiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    public class ChargeRecordViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout chargeRecordListLl;
        private TextView chargeRecordNumTv, customerName, customerGenderAge, customerPhone, payMode, totalPrice,
                projectName, dateTv, operaterTv, chargeDetaiTv;

        /**
         * Looks up every row view once, so binding needs no further findViewById calls.
         */
        public ChargeRecordViewHolder(View itemView) {
            super(itemView);
            chargeRecordListLl = (LinearLayout) itemView.findViewById(R.id.charge_record_list_ll);
            chargeRecordNumTv = (TextView) itemView.findViewById(R.id.charge_record_num_tv);
            customerName = (TextView) itemView.findViewById(R.id.charge_record_customer_name_tv);
            customerGenderAge = (TextView) itemView.findViewById(R.id.charge_record_customer_gender_age_tv);
            customerPhone = (TextView) itemView.findViewById(R.id.charge_record_phone_tv);
            payMode = (TextView) itemView.findViewById(R.id.charge_record_pay_mode_tv);
            totalPrice = (TextView) itemView.findViewById(R.id.charge_record_total_price_tv);
            projectName = (TextView) itemView.findViewById(R.id.charge_record_project_name_tv);
            dateTv = (TextView) itemView.findViewById(R.id.charge_record_time_tv);
            operaterTv = (TextView) itemView.findViewById(R.id.charge_record_operater_tv);
            chargeDetaiTv = (TextView) itemView.findViewById(R.id.charge_record_detail_tv);
        }

    }

    /**
     * The fragment implements this to open the detail screen for a tapped row.
     */
    public interface OnChargeDetailListener {
        void onDetailClick(ChargeRecordEntity entity);
    }

    private OnChargeDetailListener listener;

    public void setOnChargeDetailListener(OnChargeDetailListener listener) {
        this.listener = listener;
    }
}
