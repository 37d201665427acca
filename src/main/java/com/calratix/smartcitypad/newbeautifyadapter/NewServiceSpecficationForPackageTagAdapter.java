/*
 * Turns each service card in a package into a tag view. Its label is the goods name, an asterisk
 * and the card number, so a name "Wash" with number 2 gives "Wash*2".
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopInfoBean;

public class NewServiceSpecficationForPackageTagAdapter extends TagAdapter<NewShopInfoBean.DataBean.ServiceCardListBean> {

    public NewServiceSpecficationForPackageTagAdapter(Context context) {
        super(context);
    }


    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_goods_tag_pack, null);
        TextView tv = view.findViewById(R.id.tv_menu_name);
        tv.setText(mDataList.get(position).getGoodsName() + "*" + mDataList.get(position).getServiceCardNumber());
        return view;
    }
}
