/*
 * Fills a list-style view with supplement options. Each cell shows a check image, the option name
 * and, when present, its money text in parentheses. Views are recycled through the convertView and
 * a ViewHolder stored in the view's tag, so lookups by id run once per inflated view.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopDetalisEntity;

import java.util.List;

/**
 * 加料选项的adapter
 */
public class NoScrollGridFoodAdapter extends ListBaseAdapter<NewShopDetalisEntity.DataBean.Supplement> {

    public NoScrollGridFoodAdapter(Context mContext, List<NewShopDetalisEntity.DataBean.Supplement> list) {
        super(mContext, list);
    }

    @Override
    public View initView(final int position, View convertView) {
        ViewHolder holder;
        // Inflation happens only when there is no recycled view. The holder is cached in the tag
        // so that later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_food, null);
            holder = new ViewHolder();
            holder.iv_left_kuang = (ImageView) convertView.findViewById(R.id.iv_left_kuang);
            holder.tx_add_name = (TextView) convertView.findViewById(R.id.tx_add_name);
            holder.tx_add_food_price = (TextView) convertView.findViewById(R.id.tx_add_food_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A true isCheck shows left_kuang and a false one shows xuanzhong. Both branches set the
        // image, so a recycled view never keeps the previous option's state.
        if (list.get(position).isCheck()) {
            holder.iv_left_kuang.setImageResource(R.mipmap.left_kuang);
        }else {
            holder.iv_left_kuang.setImageResource(R.mipmap.xuanzhong);
        }
        // A money value of "2" shows "(2)". Null or empty money clears the text, because
        // TextUtils.isEmpty covers both and a recycled view would otherwise keep the old price.
        if (!TextUtils.isEmpty(list.get(position).getMoney())) {
            holder.tx_add_food_price.setText("("+list.get(position).getMoney()+")");
        }else {
            holder.tx_add_food_price.setText("");
        }
        holder.tx_add_name.setText(list.get(position).getName());
        return convertView;
    }

    /**
     * Holds the three child views found once per inflated cell and reused on every later bind of
     * that view.
     */
    class ViewHolder {
        ImageView iv_left_kuang;
        TextView tx_add_name, tx_add_food_price;
    }
}
