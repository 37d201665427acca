/*
 * Renders editable rows of CancleAcoountBean. Each row has a user name, the achievement type name,
 * an emoji-aware edit field holding the amount, the time, and a delete icon. The adapter does not
 * change the list itself. Taps on the delete icon, name, time or type views are handed to the
 * optional CallBack with the row position, and the three change actions also receive the backing
 * list so the receiver can edit the entry and refresh. Views are cached in a ViewHolder on the
 * row's tag.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.CancleAcoountBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

public class CancleAccountChooseAdapter extends ListBaseAdapter<CancleAcoountBean> {


    public CancleAccountChooseAdapter(Context mContext, List<CancleAcoountBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(final int position, View convertView) {
        ViewHolder holder;
        // LinearLayout.inflate is the static View.inflate, so this inflates
        // item_cancle_accout_choose with no parent; the lookups below run only for a new row.
        if (convertView == null) {
            convertView = LinearLayout.inflate(mContext, R.layout.item_cancle_accout_choose, null);
            holder = new ViewHolder();
            holder.tv_yg = (TextView) convertView.findViewById(R.id.tv_yg);
            holder.tv_yjlx = (TextView) convertView.findViewById(R.id.tv_yjlx);
            holder.et_yj = (ContainsEmojiEditText) convertView.findViewById(R.id.et_yj);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The amount from getAchPay fills the edit field, while the user name, time and getActName
        // fill the text views.
        holder.tv_yg.setText(list.get(position).getUserName());
        holder.et_yj.setText(list.get(position).getAchPay());
        holder.tv_time.setText(list.get(position).getAchTime());
        holder.tv_yjlx.setText(list.get(position).getActName());


        // Listeners are replaced on every bind because position is captured as a final value. A
        // recycled row therefore reports the position it currently shows, not the one it was
        // created for.
        holder.iv_delete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    callBack.deleteData(position);
                }
            }
        });
        holder.tv_yg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    callBack.toChangeName(list, position);
                }
            }
        });
        holder.tv_time.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    callBack.toChangeTime(list, position);
                }
            }
        });
        holder.tv_yjlx.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (callBack != null) {
                    callBack.toChgangeYjlx(list, position);
                }
            }
        });


        return convertView;
    }

    /**
     * This field stays null until setCallBack is called. Every listener checks it, so taps made
     * before then are dropped.
     */
    CallBack callBack;

    class ViewHolder {
        TextView tv_yg, tv_yjlx, tv_time;
        ContainsEmojiEditText et_yj;
        ImageView iv_delete;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each method receives the tapped row's position, and the three change methods also get the
     * adapter's list so the receiver can look up that entry.
     */
    public interface CallBack {
        void deleteData(int position);

        void toChangeName(List<CancleAcoountBean> list, int position);

        void toChangeTime(List<CancleAcoountBean> list, int position);

        void toChgangeYjlx(List<CancleAcoountBean> list, int position);
    }
}
