/*
 * Shows gift goods as rows with a name, a price and an editable quantity, writing each committed
 * quantity back into the list entry it came from. A quantity is saved only when the keyboard's
 * Done action fires. The entry is then updated in place and the soft keyboard is hidden, so
 * callers read the final quantities from the list they passed in.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

public class MemberPresentShopAdapter extends ListBaseAdapter<MemberAccountBean.DataBean.GiveGoodsBean> {
    public MemberPresentShopAdapter(Context mContext, List<MemberAccountBean.DataBean.GiveGoodsBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_present_shop, null);
            holder = new ViewHolder();
            holder.ev_count = convertView.findViewById(R.id.ev_count);
            holder.tv_zssp = convertView.findViewById(R.id.tv_zssp);
            holder.tv_price = convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_zssp.setText(list.get(position).getGoods_name());
        holder.tv_price.setText(list.get(position).getGoods_price());
        // Each bind resets the field to the stored quantity, so text that was not confirmed with
        // Done is lost when the row is rebound.
        holder.ev_count.setText(list.get(position).getGoods_num());
        // This copy is effectively final, so the anonymous listener can capture it; holder itself
        // is assigned in two branches.
        ViewHolder viewHolder = holder;
        holder.ev_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is stored exactly as typed, with no number check. Other actions return
                // false, so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    list.get(position).setGoods_num(viewHolder.ev_count.getText().toString());
                    UIUtil.hideSoftInput(mContext, viewHolder.ev_count);
                    return true;
                }
                return false;
            }
        });

        return convertView;
    }

    class ViewHolder {
        ContainsEmojiEditText ev_count;
        TextView tv_zssp;
        TextView tv_price;
    }
}
