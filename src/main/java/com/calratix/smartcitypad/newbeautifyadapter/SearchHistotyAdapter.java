/*
 * Shows search-history entries as tags. The TagAdapter base supplies mContext and mDataList, and
 * initView builds the view for one position, showing that entry's input text.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.common.entity.SearchTextBean;
import com.calratix.smartcitypad.R;

public class SearchHistotyAdapter extends TagAdapter<SearchTextBean> {


    public SearchHistotyAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int pos, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the passed convertView is replaced rather than
        // reused. With a null root, the root layout params in the XML are not applied.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_product,null);
        TextView tx_item_search = convertView.findViewById(R.id.tx_item_search);
        tx_item_search.setText(mDataList.get(pos).getInputString());
        return convertView;
    }
}
