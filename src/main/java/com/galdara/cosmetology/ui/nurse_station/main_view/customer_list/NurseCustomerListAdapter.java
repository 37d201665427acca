/*
 * Binds NurseCustomerListEntity records into rows of a RecyclerView and turns the entity's string
 * fields into display text. Each row gets a 1-based row number, gender and visit-type labels, and
 * an executed count and status derived from two count strings. The list is held by reference, not
 * copied, so the owning fragment fills and clears it and then calls notifyDataSetChanged for the
 * changes to show.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.customer_list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;

import java.util.List;

public class NurseCustomerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NurseCustomerListEntity> list;

    public NurseCustomerListAdapter(Context mContext,List<NurseCustomerListEntity> list){
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NurseCustomerListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_nurse_customer_list_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so every holder is a NurseCustomerListViewHolder and this
        // cast holds.
        NurseCustomerListViewHolder nurseCustomerListViewHolder = (NurseCustomerListViewHolder) holder;
        NurseCustomerListEntity customerListEntity = list.get(position);
        // Backgrounds alternate by position: even indices get the white corner shape and odd ones
        // the gray shape, with the first row at index 0. Rows therefore stripe regardless of their
        // content.
        nurseCustomerListViewHolder.nurse_customer_list_ll.setBackgroundResource(position % 2 == 0 ? R.drawable.corner_white_shape :  R.drawable.executive_record_gray_bg);
        // Appending "" makes a String, so setText(CharSequence) runs. Passing the int alone would
        // select setText(int), which treats the number as a string resource id. Position 0 shows
        // "1".
        nurseCustomerListViewHolder.nurse_customer_list_num_tv.setText((position+1)+"");
        nurseCustomerListViewHolder.nurse_customer_list_name_tv.setText(customerListEntity.getMemberName());
        // Gender text is cleared when empty, so a recycled row does not keep its previous
        // text. "1" maps to 男 and any other integer maps to 女. Non-numeric text throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(customerListEntity.getGender())) {
            String gender = Integer.parseInt(customerListEntity.getGender()) == 1 ? "男" : "女";
            nurseCustomerListViewHolder.nurse_customer_list_gender_tv.setText(gender);
        } else {
            nurseCustomerListViewHolder.nurse_customer_list_gender_tv.setText("");
        }
        nurseCustomerListViewHolder.nurse_customer_list_age_tv.setText(customerListEntity.getAge());
        // The visit type comes from the count. A parsed value above 1, such as "3", shows 复诊,
        // while "1" or "0" shows 新客. An empty count clears the label for the same recycling reason
        // as gender.
        if(!TextUtils.isEmpty(customerListEntity.getCount())){
            String visitType = Integer.parseInt(customerListEntity.getCount()) > 1 ? "复诊" :  "新客";
            nurseCustomerListViewHolder.nurse_customer_list_type_tv.setText(visitType);
        } else {
            nurseCustomerListViewHolder.nurse_customer_list_type_tv.setText("");
        }
        nurseCustomerListViewHolder.nurse_customer_list_phone_tv.setText(customerListEntity.getMobile());
        // The times column shows toExecution as given, while the executed column below is derived
        // from it.
        nurseCustomerListViewHolder.nurse_customer_list_times_tv.setText(customerListEntity.getToExecution());
        // Both counts must be present, and executed = toExecution − nonExecution. For example, "5"
        // and "2" give 3 with status 未执行 because 2 > 0, while "5" and "0" give 5 with 已执行. If
        // either one is empty, both columns are blanked. Non-numeric text throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(customerListEntity.getNonExecution()) && !TextUtils.isEmpty(customerListEntity.getToExecution())){
            Integer executedTimes = Integer.parseInt(customerListEntity.getToExecution()) - Integer.parseInt(customerListEntity.getNonExecution());
            // The "" concatenation again keeps setText on its CharSequence overload; an Integer
            // would unbox into the resource-id overload.
            nurseCustomerListViewHolder.nurse_customer_list_executed_tv.setText(executedTimes+"");
            String status = Integer.parseInt(customerListEntity.getNonExecution()) > 0 ? "未执行" :  "已执行";
            nurseCustomerListViewHolder.nurse_customer_list_execut_status_tv.setText(status);
        } else {
            nurseCustomerListViewHolder.nurse_customer_list_executed_tv.setText("");
            nurseCustomerListViewHolder.nurse_customer_list_execut_status_tv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Each child view is looked up once per inflated row and cached, so binding a recycled row
     * only sets text and backgrounds.
     */
    public class NurseCustomerListViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout nurse_customer_list_ll;
        private TextView nurse_customer_list_num_tv,nurse_customer_list_name_tv,nurse_customer_list_gender_tv,
                nurse_customer_list_age_tv,nurse_customer_list_type_tv,nurse_customer_list_phone_tv,
                nurse_customer_list_times_tv,nurse_customer_list_executed_tv,nurse_customer_list_execut_status_tv;

        public NurseCustomerListViewHolder(@NonNull View itemView) {
            super(itemView);
            nurse_customer_list_ll = itemView.findViewById(R.id.nurse_customer_list_ll);
            nurse_customer_list_num_tv = itemView.findViewById(R.id.nurse_customer_list_num_tv);
            nurse_customer_list_name_tv = itemView.findViewById(R.id.nurse_customer_list_name_tv);
            nurse_customer_list_gender_tv = itemView.findViewById(R.id.nurse_customer_list_gender_tv);
            nurse_customer_list_age_tv = itemView.findViewById(R.id.nurse_customer_list_age_tv);
            nurse_customer_list_type_tv = itemView.findViewById(R.id.nurse_customer_list_type_tv);
            nurse_customer_list_phone_tv = itemView.findViewById(R.id.nurse_customer_list_phone_tv);
            nurse_customer_list_times_tv = itemView.findViewById(R.id.nurse_customer_list_times_tv);
            nurse_customer_list_executed_tv = itemView.findViewById(R.id.nurse_customer_list_executed_tv);
            nurse_customer_list_execut_status_tv = itemView.findViewById(R.id.nurse_customer_list_execut_status_tv);
        }
    }
}
