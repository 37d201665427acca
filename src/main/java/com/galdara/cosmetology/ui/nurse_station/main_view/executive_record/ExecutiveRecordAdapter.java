/*
 * Binds each execution record to one table row. The row background alternates by position, the
 * first column shows the 1-based position, and the coded gender, visit count and status strings
 * are turned into display labels. The adapter reads the list it was given and never copies it, so
 * the owning fragment changes rows by changing that list and then notifying.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.executive_record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;

import java.util.List;

/**
 * 功能描述：执行记录
 */
public class ExecutiveRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list; rows reflect whatever it holds at bind time.
     */
    private List<ExecutiveRecordEntity> list;

    public ExecutiveRecordAdapter(Context mContext, List<ExecutiveRecordEntity> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the parent's layout params
        // and RecyclerView attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_executive_record_layout, parent, false);
        return new ExecutiveRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast because onCreateViewHolder only ever creates ExecutiveRecordViewHolder.
        ExecutiveRecordViewHolder executiveRecordViewHolder = (ExecutiveRecordViewHolder) holder;
        // Position 0 (shown as 1) gets the white rounded background and position 1 the gray one,
        // giving alternating rows.
        ExecutiveRecordEntity executiveRecordEntity = list.get(position);
        /**
         * 背景隔行斑马纹处理
         */
        executiveRecordViewHolder.executive_record_list_ll.setBackgroundResource(position % 2 == 0 ? R.drawable.corner_white_shape :
                R.drawable.executive_record_gray_bg);

        // Numbering comes from the position, so after a refresh it starts again at 1.
        executiveRecordViewHolder.executive_num_tv.setText((position + 1) + "");//序号
        // Left empty when gender is empty; a non-numeric gender makes Integer.parseInt throw
        // NumberFormatException. Example: "1" gives 男, while "2" and "0" both give 女.
        String genderText = "";
        if (!TextUtils.isEmpty(executiveRecordEntity.getGender())) {
            //性别：1-男，其他-女
            genderText = Integer.parseInt(executiveRecordEntity.getGender()) == 1 ? "男" : "女";
        }
        executiveRecordViewHolder.executive_customer_name_tv.setText(executiveRecordEntity
                .getMemberName());//顾客姓名
        // Age is shown even without a gender, in which case the text starts with the tab.
        executiveRecordViewHolder.executive_customer_gender_age_tv.setText(genderText + "\t" + executiveRecordEntity.getAge() + "岁");//顾客性别年龄
        executiveRecordViewHolder.executive_phone_tv.setText(executiveRecordEntity.getMobile());//手机号码
        // Example: count "1" or "0" gives 新客 and "3" gives 复诊; a non-numeric count makes parseInt
        // throw.
        if (!TextUtils.isEmpty(executiveRecordEntity.getCount())) {
            //就诊次数大于1为复诊，否则为新客
            String visitType = Integer.parseInt(executiveRecordEntity.getCount()) > 1 ? "复诊" : "新客";
            executiveRecordViewHolder.executive_treatment_type_tv.setText(visitType);//就诊类型
        } else {
            // Cleared explicitly because holders are reused, and a recycled row would otherwise
            // keep the previous record's label.
            executiveRecordViewHolder.executive_treatment_type_tv.setText("");
        }

        executiveRecordViewHolder.executive_project_name_tv.setText(executiveRecordEntity.getServiceName());//执行项目
        executiveRecordViewHolder.executive_consultant_dean_tv.setText(executiveRecordEntity.getAdvUserName());//咨询院长
        // Example: status "2" gives 已执行; "1" or any other number gives 未执行.
        if (!TextUtils.isEmpty(executiveRecordEntity.getStatus())) {
            //执行状态：2-已执行，其他-未执行
            String executiveStatus = Integer.parseInt(executiveRecordEntity.getStatus()) == 2 ? "已执行" : "未执行";
            executiveRecordViewHolder.executive_status_tv.setText(executiveStatus);
        } else {
            // Cleared for the same recycling reason as the visit type.
            executiveRecordViewHolder.executive_status_tv.setText("");
        }

        executiveRecordViewHolder.executive_time_tv.setText(executiveRecordEntity.getExecuteTime()); //执行时间
        executiveRecordViewHolder.executive_person_tv.setText(executiveRecordEntity.getOperationName()); //执行人
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }


    /**
     * Looks each cell up once when the row is created, so binding only sets text and background.
     */
    public class ExecutiveRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView executive_num_tv;//序号
        private TextView executive_customer_name_tv;//顾客姓名
        private TextView executive_customer_gender_age_tv;//顾客性别年龄
        private TextView executive_phone_tv;//手机号码
        private TextView executive_treatment_type_tv;//就诊类型
        private TextView executive_project_name_tv;//执行项目
        private TextView executive_consultant_dean_tv;//咨询院长
        private TextView executive_status_tv;//执行状态
        private TextView executive_time_tv;//执行时间
        private TextView executive_person_tv;//执行人
        /**
         * Row container whose background alternates per position.
         */
        private LinearLayout executive_record_list_ll;

        public ExecutiveRecordViewHolder(View itemView) {
            super(itemView);

            // Every id must exist in item_executive_record_layout; a missing one leaves its field
            // null and binding then throws NullPointerException.
            executive_record_list_ll = itemView.findViewById(R.id.executive_record_list_ll);
            executive_num_tv = itemView.findViewById(R.id.executive_num_tv);
            executive_customer_name_tv = itemView.findViewById(R.id.executive_customer_name_tv);
            executive_customer_gender_age_tv = itemView.findViewById(R.id.executive_customer_gender_age_tv);
            executive_phone_tv = itemView.findViewById(R.id.executive_phone_tv);
            executive_treatment_type_tv = itemView.findViewById(R.id.executive_treatment_type_tv);
            executive_project_name_tv = itemView.findViewById(R.id.executive_project_name_tv);
            executive_consultant_dean_tv = itemView.findViewById(R.id.executive_consultant_dean_tv);
            executive_status_tv = itemView.findViewById(R.id.executive_status_tv);
            executive_time_tv = itemView.findViewById(R.id.executive_time_tv);
            executive_person_tv = itemView.findViewById(R.id.executive_person_tv);
        }
    }

}
