/*
 * Fills a popup list of receivable accounts, one TextView per account showing its name. Views are
 * reused through a tagged holder, and the text colour is set again on each bind.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ReceivablesAccountsListBean;

import java.util.List;

public class NewGetActyPopAdapter extends ListBaseAdapter<ReceivablesAccountsListBean.DataBean.AccountListBean> {

    public NewGetActyPopAdapter(Context mContext, List<ReceivablesAccountsListBean.DataBean.AccountListBean> list) {
        super(mContext, list);

    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with the inflater held by ListBaseAdapter, only when there is no row to
            // reuse.
            convertView = inflate.inflate(R.layout.item_pop_account, null);
            holder.tv = convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position).getAccountName());
        // Sets the colour on every bind, so each row, reused or new, shows the same text colour.
        holder.tv.setTextColor(Color.parseColor("#333333"));
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }

}
