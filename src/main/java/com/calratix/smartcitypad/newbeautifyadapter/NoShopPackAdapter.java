/*
 * Fills a list row for each service card in a package. Each row's view holder is reused through
 * the view tag, and the count text depends on the card's goodsType and the adapter's
 * performanceCalc.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PackagePageBean;

import java.util.List;

/**
 * Lists the cards in a package. goodsType 0 shows the stock balance. Type 2 shows per-use
 * performance, labelled fixed when performanceCalc is 0 and floating otherwise. Any other type
 * shows only the name, with an empty count.
 */
public class NoShopPackAdapter extends ListBaseAdapter<PackagePageBean.DataBean.ServiceCardListBean> {
   /**
    * Set once in the constructor. 0 labels every type 2 row as fixed, and any other value labels
    * it as floating.
    */
   int performanceCalc;
    public NoShopPackAdapter(Context mContext, List<PackagePageBean.DataBean.ServiceCardListBean> list,int performanceCalc) {
        super(mContext, list);
        this.performanceCalc = performanceCalc;
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // Only a new view is inflated and looked up. A recycled view carries its holder in the
        // tag, so the lookups happen once per view.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_no_shop_pack,null);
            holder = new ViewHolder();
            holder.tv_name_child = convertView.findViewById(R.id.tv_name_child);
            holder.tv_count = convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.get(position).getGoodsType()==0){
            holder.tv_name_child.setText(list.get(position).getGoodsName());
            holder.tv_count.setText("库存:" + list.get(position).getBalance());
        }else if (list.get(position).getGoodsType()==2){
            holder.tv_name_child.setText(list.get(position).getGoodsName());
            if (performanceCalc == 0){
                holder.tv_count.setText("单次消耗业绩：" + list.get(position).getServicePerformance()+"(固定)");
            }else {
                holder.tv_count.setText("单次消耗业绩：" + list.get(position).getServicePerformance()+"(浮动)");

            }

        }else {
            holder.tv_name_child.setText(list.get(position).getGoodsName());
            // Cleared explicitly because a recycled view may still show the count text of a type 0
            // or type 2 card.
            holder.tv_count.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name_child, tv_count;


    }
}
