/*
 * Backs a ListView of a bill's achievement rows: employee, achievement type, an editable amount,
 * time, and delete and save controls. The canClick flag controls how editable each row looks,
 * whether the amount can take focus, and whether taps on the name or time reach the callback.
 * Delete and save always call back. Save passes the trimmed amount text with the row id, position,
 * bean and list, so the caller decides what to store. Views are reused through a ViewHolder kept
 * in the view tag.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.BillManageDetailBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

public class BillAchievementListAdapter extends ListBaseAdapter<BillManageDetailBean.DataBean.AchievementListBeanX> {

    public BillAchievementListAdapter(Context mContext, List<BillManageDetailBean.DataBean.AchievementListBeanX> list) {
        super(mContext, list);
    }
    /** Off until the permission answer sets it: the bill's rows may come before that answer. */
    private  boolean  canClick;

    @Override
    public View initView(final int position, View converview) {
        final ViewHolder holder;
        if (converview == null) {
            converview = LinearLayout.inflate(mContext, R.layout.item_achievementlist, null);
            holder = new ViewHolder();
            holder.tv_xsyg = (TextView) converview.findViewById(R.id.tv_xsyg);
            holder.tv_yjlx = (TextView) converview.findViewById(R.id.tv_yjlx);
            holder.et_yjje = (ContainsEmojiEditText) converview.findViewById(R.id.et_yjje);
            holder.tv_yjsj = (TextView) converview.findViewById(R.id.tv_yjsj);
            holder.iv_delete = (ImageView) converview.findViewById(R.id.iv_delete);
            holder.tv_save = (TextView) converview.findViewById(R.id.tv_save);
            converview.setTag(holder);
        } else {
            holder = ((ViewHolder) converview.getTag());
        }
        holder.tv_xsyg.setText(list.get(position).getUserName());
        // Type codes 1, 2 and 4 and any unknown code keep the amount editable, while code 3
        // disables it; e.g. type 7 falls to the last branch.
        if (list.get(position).getAchType() == 1) {
            holder.tv_yjlx.setText("充值");
            holder.et_yjje.setEnabled(true);
        } else if (list.get(position).getAchType() == 2) {
            holder.tv_yjlx.setText("现金消费业绩");
            holder.et_yjje.setEnabled(true);
        } else if (list.get(position).getAchType() == 3) {
            holder.tv_yjlx.setText("单次消耗");
            holder.et_yjje.setEnabled(false);
        } else if (list.get(position).getAchType() == 4) {
            holder.tv_yjlx.setText("账户余额消费业绩");
            holder.et_yjje.setEnabled(true);
        } else {
            holder.tv_yjlx.setText("拓客");
            holder.et_yjje.setEnabled(true);

        }

        // This rebinding puts back the bean's amount, so text typed but not saved is lost when the
        // row is redrawn.
        holder.et_yjje.setText(list.get(position).getAchPay() + "");
        holder.tv_yjsj.setText(list.get(position).getAchTime());
        // The save button's background shows whether editing is allowed.
        if (canClick){
            holder.tv_save.setBackgroundResource(R.mipmap.chaxun_2x);
        }else {
            holder.tv_save.setBackgroundResource(R.drawable.bg_shape_gray);
        }
        // setOnClickListener below makes these views clickable again, so the name and time
        // handlers also check canClick themselves.
        holder.tv_xsyg.setClickable(canClick);
        holder.tv_yjlx.setClickable(canClick);
        holder.et_yjje.setClickable(canClick);
        // Focus is switched off in both modes so that the amount field cannot be edited when
        // canClick is false.
        holder.et_yjje.setFocusable(canClick);
        holder.et_yjje.setFocusableInTouchMode(canClick);
        holder.tv_yjsj.setClickable(canClick);
        // Delete is not gated by canClick.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.toDelect(list.get(position).getId(), position);
                }
            }
        });
        holder.tv_xsyg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null && canClick) {
                    callBack.toChangeName(list, position);
                }
            }
        });
        // Save reads the field at click time through the holder bound to this view, and it is not
        // gated by canClick.
        holder.tv_save.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    callBack.toSave(holder.et_yjje.getText().toString().trim(), list.get(position).getId(), position, list.get(position), list);
                }
            }
        });
        holder.tv_yjsj.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null && canClick) {
                    callBack.toChangeTime(list, position);
                }
            }
        });

        return converview;
    }

    /**
     * Only stores the flag; rows reflect it when they are next bound, so the caller must refresh
     * the list afterwards.
     */
    public void setCanClick(boolean canClick){
        this.canClick = canClick;
    }



    class ViewHolder {
        TextView tv_xsyg;
        TextView tv_yjlx;
        ContainsEmojiEditText et_yjje;
        TextView tv_yjsj;
        ImageView iv_delete;
        TextView tv_save;
    }

    callBack callBack;

    /**
     * Name and time changes receive the whole list plus a position, so the caller edits the bean
     * in place and then refreshes.
     */
    public interface callBack {
        void toDelect(int id,int postion);
        void toSave(String price, int id, int postion, BillManageDetailBean.DataBean.AchievementListBeanX achievementListBeanX, List<BillManageDetailBean.DataBean.AchievementListBeanX> list);
        void toChangeTime(List<BillManageDetailBean.DataBean.AchievementListBeanX> list, int position);
        void toChangeName(List<BillManageDetailBean.DataBean.AchievementListBeanX> list, int position);
    }

    public void setCallBack(callBack callBack) {
        this.callBack = callBack;
    }
}
