/*
 * Binds each outpatient customer to a card showing name, gender and age, consultant, service and a
 * new/return visit label. Taps on the card's execute view are passed with that card's record to an
 * OnOutPatientItemClickListener supplied by the owner. The list is the caller's instance and is
 * read, not copied.
 */
package com.galdara.cosmetology.ui.nurse_station.main_view.outpatient_customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.calratix.common.code.NoDoubleClickListener;

import java.util.List;

/**
 * @字段描述：门诊顾客适配器
 */
public class OutPatientCustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<OuPatientCustomerEntity.ReceivedListBean> list;
    /**
     * Must be set before any card can be tapped; with no listener the click handler throws
     * NullPointerException.
     */
    private OnOutPatientItemClickListener listener;

    public void setOnOutPatientItemClickListener(OnOutPatientItemClickListener listener) {
        this.listener = listener;
    }

    public OutPatientCustomerAdapter(Context mContext, List<OuPatientCustomerEntity.ReceivedListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView can attach the card itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_out_patient_customer_layout, parent, false);
        return new OutPatientCustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates OutPatientCustomerViewHolder.
        OutPatientCustomerViewHolder outPatientCustomerViewHolder = (OutPatientCustomerViewHolder) holder;
        // Captured by the click handler below; a new handler is installed on every bind, so a
        // recycled card always reports its current record.
        OuPatientCustomerEntity.ReceivedListBean outpatientaChildEntity = list.get(position);

        outPatientCustomerViewHolder.tv_name.setText(outpatientaChildEntity.getMemberName());
        /**
         * 性别显示
         */
        if (!TextUtils.isEmpty(outpatientaChildEntity.getGender())) {
            // Example: gender "1" gives 男 and any other number gives 女; a non-numeric value makes
            // parseInt throw. Unlike the execution record rows, age is hidden when gender is
            // empty.
            String genderText = Integer.parseInt(outpatientaChildEntity.getGender()) == 1 ? "男" : "女";
            outPatientCustomerViewHolder.tv_gender_age.setText(genderText + "\t" + outpatientaChildEntity.getAge() + "岁");
        } else {
            // Cleared so a recycled card does not keep the previous customer's text.
            outPatientCustomerViewHolder.tv_gender_age.setText("");
        }
        outPatientCustomerViewHolder.consultant_dean_tv.setText("咨询院长：" + outpatientaChildEntity.getAdvUserName());//顾问
        outPatientCustomerViewHolder.consulation_project_tv.setText(outpatientaChildEntity.getServiceName());//就诊项目
        // Example: count "1" gives 新客 and "2" gives 复诊; empty clears the label.
        if (!TextUtils.isEmpty(outpatientaChildEntity.getCount())) {
            //接诊次数大于1为复诊，否则为新客
            String customerStatus = Integer.parseInt(outpatientaChildEntity.getCount()) > 1 ? "复诊" : "新客";
            outPatientCustomerViewHolder.customer_status.setText(customerStatus);
        } else {
            outPatientCustomerViewHolder.customer_status.setText("");
        }

        outPatientCustomerViewHolder.execute_immediately_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Hands the record bound at this position to the owner.
                listener.onOutPatientClick(outpatientaChildEntity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }


    /**
     * Holds the card's views, looked up once when the card is created.
     */
    public class OutPatientCustomerViewHolder extends RecyclerView.ViewHolder {
        private TextView consultant_dean_tv;//咨询院长
        private TextView consulation_project_tv;//就诊项目
        private TextView customer_status;//接诊状态
        private TextView execute_immediately_tv;//立即执行
        private TextView tv_name;//顾客姓名
        private TextView tv_gender_age;//顾客性别年龄

        public OutPatientCustomerViewHolder(View itemView) {
            super(itemView);
            // Note that the field name and the layout id differ for this view.
            customer_status = itemView.findViewById(R.id.customer_treat_status_tv);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_gender_age = itemView.findViewById(R.id.tv_gender_age);
            consultant_dean_tv = itemView.findViewById(R.id.consultant_dean_tv);
            consulation_project_tv = itemView.findViewById(R.id.consulation_project_tv);
            execute_immediately_tv = itemView.findViewById(R.id.execute_immediately_tv);
        }
    }


    /**
     * 功能描述：门诊顾客接口回调
     */
    public interface OnOutPatientItemClickListener {
        /**
         * Receives the record of the card whose execute view was tapped.
         */
        void onOutPatientClick(OuPatientCustomerEntity.ReceivedListBean outpatientaChildEntity);
    }
}
