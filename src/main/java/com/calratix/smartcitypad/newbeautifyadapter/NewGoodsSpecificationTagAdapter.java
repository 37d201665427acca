/*
 * Builds one tag label per goods stock entry. Each call inflates a new item_new_goods_tag view and
 * shows only the entry's stock name.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopInfoBean;

public class NewGoodsSpecificationTagAdapter extends TagAdapter<NewShopInfoBean.DataBean.GoodsStockListBean> {

    public NewGoodsSpecificationTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_goods_tag, null);
        TextView view1 = (TextView) view.findViewById(R.id.tv_menu_name);
        // Only the stock name is shown, with nothing added to it.
        view1.setText(mDataList.get(position).getStockName());
        return view;
    }
}
