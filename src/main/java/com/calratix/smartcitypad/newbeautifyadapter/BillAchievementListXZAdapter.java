/*
 * Binds a bill's performance records into list rows, each showing a staff name, a type label, an
 * editable amount and a time. Every user action is handed to the owner through the callBack
 * interface, and the adapter never changes the list itself. The owner must call setCallBack before
 * taps do anything. It should call setCanClick before the rows are redrawn, because canClick is
 * read only while a row is bound. The constructor's tag decides whether each row's save button is
 * shown, and the callbacks receive the row position, most of them with the whole backing list as
 * well.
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

public class BillAchievementListXZAdapter extends ListBaseAdapter<BillManageDetailBean.DataBean.AchievementRecordList> {


    /**
     * Null until setCallBack runs; every listener checks it, so taps are ignored until it is set.
     */
    public callBack callBack;
    /**
     * Read only inside initView, so changing it has no effect on visible rows until they are bound
     * again.
     */
    private boolean canClick;
    /**
     * Fixed at construction; 0 hides the save button, 1 shows it, and any other value leaves the
     * recycled button's visibility as it was.
     */
    private int tag;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setCallBack(BillAchievementListXZAdapter.callBack callBack) {
        this.callBack = callBack;
    }


    public interface callBack {


        void toDelect(int id, int position);

        /**
         * money is the trimmed text of the amount field and may be empty; the adapter neither
         * parses it nor writes it back into entity.
         */
        void toSave(String money, int id, int position, BillManageDetailBean.DataBean.AchievementRecordList entity, List<BillManageDetailBean.DataBean.AchievementRecordList> list);

        void toChangeTime(List<BillManageDetailBean.DataBean.AchievementRecordList> list, int position);


        void toChangeName(List<BillManageDetailBean.DataBean.AchievementRecordList> List, int postion);

    }

    class ViewHolder {


        TextView tv_xsyg;//绩效员工
        TextView tv_yjlx;//业绩类型
        ContainsEmojiEditText et_yjje;//业绩金额
        TextView tv_yjsj;//业绩时间
        ImageView iv_delete;//删除
        TextView tv_save;//修改
    }

    public BillAchievementListXZAdapter(Context mContext, List<BillManageDetailBean.DataBean.AchievementRecordList> list, int tag) {
        super(mContext, list);
        this.tag = tag;
    }

    @Override
    public View initView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(mContext, R.layout.item_achievementlist, null);
            holder = new ViewHolder();


            holder.tv_xsyg = convertView.findViewById(R.id.tv_xsyg);//消费员工
            holder.tv_yjlx = convertView.findViewById(R.id.tv_yjlx);//绩效类型
            holder.et_yjje = convertView.findViewById(R.id.et_yjje);//业绩金额
            holder.tv_yjsj = convertView.findViewById(R.id.tv_yjsj);//业绩时间
            holder.iv_delete = convertView.findViewById(R.id.iv_delete);//删除
            holder.tv_save = convertView.findViewById(R.id.tv_save);//修改


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_xsyg.setText(list.get(position).getUserName());
        // Codes 1 to 9 each set a label and enable the amount field; any other code leaves both as
        // the recycled row last had them.
        switch (list.get(position).getConsistType()) {

            case 1:
                holder.tv_yjlx.setText("充值业绩");
                holder.et_yjje.setEnabled(true);
                break;
            case 2:
                holder.tv_yjlx.setText("现金购买商品");
                holder.et_yjje.setEnabled(true);
                break;
            case 3:
                holder.tv_yjlx.setText("现金消费服务");
                holder.et_yjje.setEnabled(true);
                break;
            case 4:
                holder.tv_yjlx.setText("现金购买服务卡项");
                holder.et_yjje.setEnabled(true);
                break;
            case 5:
                holder.tv_yjlx.setText("余额购买商品");
                holder.et_yjje.setEnabled(true);
                break;
            case 6:
                holder.tv_yjlx.setText("余额消费服务");
                holder.et_yjje.setEnabled(true);
                break;
            case 7:
                holder.tv_yjlx.setText("余额购买服务卡项");
                holder.et_yjje.setEnabled(true);
                break;
            case 8:
                holder.tv_yjlx.setText("普通服务业绩");
                holder.et_yjje.setEnabled(true);
                break;
            case 9:
                holder.tv_yjlx.setText("指定服务业绩");
                holder.et_yjje.setEnabled(true);
                break;

        }
        holder.et_yjje.setText(list.get(position).getAchPay() + "");
        holder.tv_yjsj.setText(list.get(position).getAchTime());

        // canClick switches the save button between two backgrounds and sets whether the staff,
        // type, amount and time views react to touch; it does not affect the delete icon.
        if (canClick) {
            holder.tv_save.setBackgroundResource(R.mipmap.chaxun_2x);
        } else {
            holder.tv_save.setBackgroundResource(R.drawable.bg_shape_gray);
        }
        holder.tv_xsyg.setClickable(canClick);
        holder.tv_yjlx.setClickable(canClick);

        holder.et_yjje.setClickable(canClick);//消费金额
        holder.et_yjje.setFocusable(canClick);
        holder.et_yjje.setFocusableInTouchMode(canClick);


        holder.tv_yjsj.setClickable(canClick);//业绩时间

        // Listeners are replaced on every bind, so a recycled view's handlers always use the
        // position it currently shows. Delete uses a plain listener rather than the debounced one
        // and fires whatever canClick is.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.toDelect(list.get(position).getId(), position);
                }

            }
        });


        //选择员工
        holder.tv_xsyg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    callBack.toChangeName(list, position);
                }
            }
        });

        holder.tv_save.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                if (callBack != null) {

                    // The field is read at tap time, so any edit made after binding is what gets
                    // sent.
                    callBack.toSave(holder.et_yjje.getText().toString().trim(), list.get(position).getId(), position, list.get(position), list);

                }
            }
        });

        holder.tv_yjsj.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {

                    callBack.toChangeTime(list, position);
                }
            }
        });
        // Setting an OnClickListener makes a view clickable, so these two flags are applied again
        // after the listeners. Without this, name and time taps would reach the callback while
        // canClick is false.
        holder.tv_xsyg.setClickable(canClick);
        holder.tv_yjsj.setClickable(canClick);
        if (tag == 0) {//不能点击
            holder.tv_save.setVisibility(View.GONE);
        } else if (tag == 1) {//可以点击
            holder.tv_save.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
