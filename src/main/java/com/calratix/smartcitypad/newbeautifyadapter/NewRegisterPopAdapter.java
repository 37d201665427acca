/*
 * Supplies list rows for payment types, each row showing only the type's name in #333333. It uses
 * the convert-view pattern. A new row is inflated and gets a holder stored in its tag, while a
 * reused row gets its holder back from the tag. In both cases the text is bound again.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PayTypeBean;

import java.util.List;

public class NewRegisterPopAdapter extends ListBaseAdapter<PayTypeBean> {


    public NewRegisterPopAdapter(Context mContext, List<PayTypeBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout params from the root of the item layout are not
            // applied.
            convertView = inflate.inflate(R.layout.item_pop_account, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position).getName());
        // The color is set on every bind, so a reused row always shows this color whatever it
        // showed before.
        holder.tv.setTextColor(Color.parseColor("#333333"));

        return convertView;
    }

    /**
     * Caches the lookup of the single text view, so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView tv;
    }
}
