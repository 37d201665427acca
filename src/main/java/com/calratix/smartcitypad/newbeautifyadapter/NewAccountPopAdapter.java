/*
 * Shows strings in a popup list, giving the row at index seleId a highlight background and a
 * transparent background to every other row. seleId starts at 0, so the first row is marked until
 * setId is called; setId then rebinds every row.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;

import java.util.List;

public class NewAccountPopAdapter extends ListBaseAdapter<String> {
    public NewAccountPopAdapter(Context mContext, List<String> list) {
        super(mContext, list);
    }
    int seleId;
    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.item_pop_account, null);
            holder.tv = convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position));
        // The else branch must clear the background, because a recycled row may still carry the
        // highlight from another position.
        if (seleId == position) {
            holder.tv.setBackgroundResource(R.drawable.shape_account_item);
        } else {
            holder.tv.setBackgroundResource(R.color.transparent);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv;
    }

    /**
     * Any id outside the list range leaves every row unhighlighted.
     */
    public void setId(int id) {
        this.seleId = id;
        notifyDataSetChanged();
    }
}
