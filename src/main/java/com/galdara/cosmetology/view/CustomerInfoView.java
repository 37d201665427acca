/*
 * A compact card that inflates a fixed layout and fills its four text fields from one consulting
 * list entry passed to setData.
 */
package com.galdara.cosmetology.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultingListBean;

public class CustomerInfoView extends ConstraintLayout {


    private TextView txt_customer_name;
    private TextView txt_status;
    private TextView txt_sex;
    private TextView txt_age;

    public CustomerInfoView(Context context) {
        this(context, null);
    }

    public CustomerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_info_abstract, this);
        txt_customer_name = findViewById(R.id.txt_customer_name);
        txt_status = findViewById(R.id.txt_status);
        txt_sex = findViewById(R.id.txt_sex);
        txt_age = findViewById(R.id.txt_age);
    }


    /**
     * The item must be non-null. The age is concatenated with a unit suffix, so 30 is shown as
     * "30" followed by that suffix.
     */
    public void setData(ConsultingListBean.DataBean item) {
        txt_customer_name.setText(item.getMemberName());
        txt_status.setText(item.getStatus());
        txt_sex.setText(item.getGenderText());
        txt_age.setText(item.getAge() + "岁");
    }
}
