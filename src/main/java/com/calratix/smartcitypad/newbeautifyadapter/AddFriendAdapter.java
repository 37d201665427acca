/*
 * Backs a ListView of editable friend rows, each with name and phone fields, a select circle and a
 * delete icon. It reuses views through a ViewHolder kept in the view tag. Clicks on either icon
 * only report the row position through the callBack interface, and the caller is left to change
 * the data. getData hands back the list the adapter draws, so the caller can read or edit the
 * rows.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewHasFriendBean;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

public class AddFriendAdapter extends ListBaseAdapter<NewHasFriendBean.DataBean> {
    public AddFriendAdapter(Context mContext, List<NewHasFriendBean.DataBean> list) {
        super(mContext, list);
    }
    callBack callBack;
    @Override
    public View initView(final int position, View converview) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused.
        if (converview == null) {
            converview = inflate.inflate(R.layout.item_add_friend, null);
            holder = new ViewHolder();
            holder.iv_delete = (ImageView) converview.findViewById(R.id.iv_delete);
            holder.iv_select = (ImageView) converview.findViewById(R.id.iv_select);
            holder.et_name = (ContainsEmojiEditText) converview.findViewById(R.id.et_name);
            holder.et_tell = (ContainsEmojiEditText) converview.findViewById(R.id.et_tell);
            converview.setTag(holder);
        } else {
            holder = ((ViewHolder) converview.getTag());
        }
        if (list.get(position).isCheck()){
            holder.iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
        }else {
            holder.iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
        }
        // The first row's delete icon is hidden with INVISIBLE, which keeps its space so rows stay
        // aligned; the else branch restores it on recycled views.
        if (position == 0) {
            holder.iv_delete.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on each bind so a recycled view reports its current position,
        // not an old one.
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null){
                    callBack.goToSelect(position);
                }
            }
        });
        // The fields are refilled from the bean on each bind; nothing in this adapter copies typed
        // text back into the bean.
        holder.et_name.setText(list.get(position).getName());
        holder.et_tell.setText(list.get(position).getMobile());

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null){
                    callBack.goToDelete(position);
                }
            }
        });
        return converview;
    }

    public void setCallBack(callBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns the adapter's own list field, not a copy.
     */
    public List<NewHasFriendBean.DataBean> getData() {
        return list;
    }

    public  interface callBack{
        void goToSelect(int position);
        void goToDelete(int position);
    }


    class ViewHolder {
        ImageView iv_delete;
        ImageView iv_select;
        ContainsEmojiEditText et_name;
        ContainsEmojiEditText et_tell;
    }
}
