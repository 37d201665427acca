/*
 * Builds one tag view per service card, labelled with the goods name plus a suffix chosen by the
 * card's pack type.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopInfoBean;

public class NewServiceSpecificationTagAdapter extends TagAdapter<NewShopInfoBean.DataBean.ServiceCardListBean> {

    public NewServiceSpecificationTagAdapter(Context context) {
        super(context);
    }


    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call inflates a fresh item_new_goods_tag view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_goods_tag, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_menu_name);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(mDataList.get(position).getGoodsName());
        // Type 1 appends the pack number and 次, type 2 the number and 个月, and type 5 a fixed /终身.
        // For example, name "Wash" with type 2 and number 3 gives "Wash/3个月". Any other type shows
        // the name alone.
        if (mDataList.get(position).getPackType() == 1) {//次卡
            stringBuilder.append("/");
            stringBuilder.append(mDataList.get(position).getPackNumber());
            stringBuilder.append("次");
        } else if (mDataList.get(position).getPackType() == 2) {//月卡
            stringBuilder.append("/");
            stringBuilder.append(mDataList.get(position).getPackNumber());
            stringBuilder.append("个月");
        } else if (mDataList.get(position).getPackType() == 5) {//终身卡
            stringBuilder.append("/终身");
        }
        tv.setText(stringBuilder);
        return view;
    }
}
