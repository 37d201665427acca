/*
 * Fills appointment rows with age, name, arrival time, consulting director, gender with phone and
 * service name. Taps on the delete and complete buttons go to an optional OnClickToChange
 * listener. Because that listener is checked for null at tap time, rows bound before it was set
 * still reach it.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.AppointmentBespokeListBean;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

public class SeeAppointmentAdapter extends RecyclerAdapter<AppointmentBespokeListBean> {
    private Context context;
    public OnClickToChange onClickToChange;

    public SeeAppointmentAdapter(Context context) {
        super(context, R.layout.item_see_appointment);
        this.context = context;
    }

    public void setOnClickToChange(OnClickToChange onClickToChange) {
        this.onClickToChange = onClickToChange;
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, final AppointmentBespokeListBean customerBean, int position) {

        // An exception ends binding of this row at that step with no further handling, leaving
        // later fields as the recycled view had them.
        try {
            String age;
            // A null or empty age shows a dash placeholder, so the text always ends in the unit
            // character the span below relies on.
            if (customerBean.getAge() == null || TextUtils.isEmpty(customerBean.getAge())) {
                age = " - 岁";
            } else if(!TextUtils.isEmpty(customerBean.getAge())){
                age = customerBean.getAge() + "岁";
            } else {
                age = "";
            }
            Spannable sp = new SpannableString(age);
            // Shrinks only the final character: for age "25" the text "25岁" has length 3, so the
            // span covers index 2 to 3.
            sp.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.z18)), age.length() - 1, age.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_age, sp);
            holder.setText(R.id.tv_name, customerBean.getMemberName());
            holder.setText(R.id.tv_time, "到院时间：" + customerBean.getBespokeTime());
            holder.setText(R.id.tv_zixun, "咨询院长:" + (TextUtils.isEmpty(customerBean.getAdvUserName()) ? "" : customerBean.getAdvUserName()));
            String gender = "";
            if (customerBean.getGender() != null) {
                // Only "1" maps to male; any other non-null code, including empty, shows female,
                // while a null code leaves the gender blank before the phone.
                switch (customerBean.getGender()) {
                    case "1":
                        gender = "男";
                        break;
                    default:
                        gender = "女";
                        break;
                }
            }

            holder.setText(R.id.tv_gender_phone, gender + "  " + customerBean.getMobile());
            holder.setText(R.id.tv_content, customerBean.getServiceName());
            holder.setOnClickListener(R.id.tv_delete, new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (onClickToChange != null) {
                        // The member id is passed as the third argument.
                        onClickToChange.getToDelete(customerBean, customerBean.getBespokeId(), customerBean.getMemberId());
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_complete, new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (onClickToChange != null) {
                        onClickToChange.getToChange(customerBean);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * getToDelete receives the bean plus its bespoke and member ids; getToChange receives the bean
     * alone.
     */
    public interface OnClickToChange {

        void getToDelete(AppointmentBespokeListBean customerBean, String bespokeId, String plasticId);

        void getToChange(AppointmentBespokeListBean customerBean);
    }
}
