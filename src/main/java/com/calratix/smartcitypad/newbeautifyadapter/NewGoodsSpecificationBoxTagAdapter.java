/*
 * Builds the tag labels for the box items of a goods record. TagAdapter supplies mContext and
 * mDataList. Each call inflates a new item_new_goods_tag view and writes one label.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopInfoBean;

public class NewGoodsSpecificationBoxTagAdapter extends TagAdapter<NewShopInfoBean.DataBean.BoxItemListBean> {

    public NewGoodsSpecificationBoxTagAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_goods_tag, null);
        TextView view1 = (TextView) view.findViewById(R.id.tv_menu_name);
        // An item with isDefault 1 gets goods name, stock name, "+" and card name. With "A", "B"
        // and "C" that gives "AB+C". Any other item joins goods name and card name with no
        // separator.
        if (mDataList.get(position).getIsDefault() == 1) {//默认标签
            view1.setText(mDataList.get(position).getGoodsName() + mDataList.get(position).getStockName() + "+" + mDataList.get(position).getCardName());
        } else {
            view1.setText(mDataList.get(position).getGoodsName() + mDataList.get(position).getCardName());
        }
        return view;
    }
}
