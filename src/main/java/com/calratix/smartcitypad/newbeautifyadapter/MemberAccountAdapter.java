/*
 * Lists member accounts for a selection dialog. Each row shows a check icon from isCheck, the
 * business name, a tag when businessType is positive, and a formatted deposit threshold when that
 * is positive. A tap on the row hands the item and its current position to OnclickToSelect. The
 * adapter never changes isCheck itself, so the listener must update the data and refresh.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.entity.MemberAccountBean;

public class MemberAccountAdapter extends RecyclerArrayAdapter<MemberAccountBean.DataBean> {
    public MemberAccountAdapter(Context context) {
        super(context);

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberAccountViewHolder(parent);
    }

    class MemberAccountViewHolder extends BaseViewHolder<MemberAccountBean.DataBean> {

        TextView tv_name;
        ImageView iv_select;
        LinearLayout ll;

        TextView tv_pink_member;
        TextView tv_money;

        public MemberAccountViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_account_dialog);
            tv_name = $(R.id.tv_name);
            iv_select = $(R.id.iv_select);
            ll = $(R.id.ll);
            tv_pink_member = $(R.id.tv_pink_member);
            tv_money = $(R.id.tv_money);
        }

        @Override
        public void setData(final MemberAccountBean.DataBean data) {
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }

            tv_name.setText(data.getBusinessName());

            // Zero and negative values both hide the tag.
            if (data.getBusinessType() > 0) {

                tv_pink_member.setVisibility(View.VISIBLE);
            } else {
                tv_pink_member.setVisibility(View.GONE);
            }
            // Only a threshold above zero is shown: for 50 the text is "门槛金：" followed by
            // MathHelper.decimalFormat(50.0), and 0 hides the view, so a recycled row cannot show
            // the previous row's amount.
            if (data.getDepositThreshold() > 0) {

                tv_money.setVisibility(View.VISIBLE);
                tv_money.setText("门槛金：" + MathHelper.decimalFormat(Double.valueOf(data.getDepositThreshold())));
            } else {
                tv_money.setVisibility(View.GONE);
            }

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickToSelect != null) {
                        // getDataPosition() is read at tap time, so it follows the item's index at
                        // the moment of the tap.
                        onclickToSelect.OnClickToS(data, getDataPosition());
                    }
                }
            });

        }
    }

    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }

    /**
     * Null until set, and taps are ignored while it is null.
     */
    OnclickToSelect onclickToSelect;

    public interface OnclickToSelect {
        void OnClickToS(MemberAccountBean.DataBean data, int position);

    }
}
