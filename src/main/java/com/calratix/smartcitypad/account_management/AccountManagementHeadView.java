/*
 * Abstract base for the account-management side panels: it keeps the hang-up entry a panel is
 * showing and fills the shared header with that entry's member name, phone, amount and last update
 * time.
 */
package com.calratix.smartcitypad.account_management;

import android.content.Context;
import android.widget.TextView;

import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;

public abstract class AccountManagementHeadView extends BaseViewContainer<HangUpEntity.HangUpListEntity> {
    protected HangUpEntity.HangUpListEntity tempEntity;//挂账消息实体
    public AccountManagementHeadView(Context context) {
        super(context);
    }

    /**
     * 设置挂账实体
     */
    public void setTempEntity(HangUpEntity.HangUpListEntity entity) {
        this.tempEntity = entity;

    }

    /**
     * Requires setTempEntity first; a null member shows an empty name, and the amount is parsed
     * with Double.valueOf before formatting.
     */
    protected void setHeadView(){
        TextView name = rootView.findViewById(R.id.account_management_txt_name);
        name.setText(tempEntity.member == null ? "" : tempEntity.member.memberName);
        TextView phone = rootView.findViewById(R.id.account_management_txt_phone);
        phone.setText(tempEntity.phone);
        TextView amount = rootView.findViewById(R.id.account_management_txt_amount);
        amount.setText(MathHelper.decimalFormat(Double.valueOf(tempEntity.hangUpAmount)));
        TextView lastTime = rootView.findViewById(R.id.account_management_txt_last_time);
        lastTime.setText(tempEntity.updateTime);
    }
}
