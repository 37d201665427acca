/*
 * ListView adapter for a package's service card list, each row showing a type label, the goods
 * name and a count prefixed with "*". It uses the view-holder pattern: a newly inflated row stores
 * its holder as the view tag, and recycled rows read it back instead of searching for the views
 * again.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopInfoBean;

import java.util.List;

public class NoListServicePackAdapter extends ListBaseAdapter<NewShopInfoBean.DataBean.ServiceCardListBean>{
    public NoListServicePackAdapter(Context mContext, List<NewShopInfoBean.DataBean.ServiceCardListBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // Inflated with a null parent, and the holder is cached in the tag so later calls with
        // this convertView skip findViewById.
        if (convertView == null){
            convertView = inflate.inflate(R.layout.item_nolist_pack,null);
            holder = new ViewHolder();

            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }


        // goodsType 2 is labelled "服务卡"; any other value, including 0 or 1, is labelled "商品".
        if (list.get(position).getGoodsType() == 2){
            holder.type.setText("服务卡");
        }else {
            holder.type.setText("商品");
        }

        holder.name.setText(list.get(position).getGoodsName());
        // The service card number follows an asterisk, so a count of 3 shows "*3".
        holder.count.setText("*"+list.get(position).getServiceCardNumber());

        return convertView;
    }

    /**
     * Holds the three TextViews of one row and lives as that row view's tag.
     */
    class ViewHolder{
        TextView count;
        TextView name;
        TextView type;
    }
}
