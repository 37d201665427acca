/*
 * Binds BillMarketBean entries into rows of item_bill_shop_detail. Each row shows a 1-based index,
 * the name, the count, the ¥-prefixed two-decimal old and new prices, and the type. Only entries
 * whose type is "套餐" and whose detail list is non-empty show the nested NoScrollListView. That
 * list is filled by converting each detail into a ServiceCardListBean for
 * NoListServicePackAdapter. The bind follows the same holder-caching steps as
 * BillManageServiceAndShopAdapter, but it has no service block and it remaps a detail type of 0
 * before handing it on.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.BillManageDetailBean;
import com.calratix.smartcitypad.entity.BillMarketBean;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class BillManageShopAdapter extends ListBaseAdapter<BillMarketBean> {
    public BillManageShopAdapter(Context mContext, List<BillMarketBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // Inflation and view lookup happen once per new row; reused rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_shop_detail, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
            holder.no_packageList = (NoScrollListView) convertView.findViewById(R.id.no_packageList);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Position 0 is displayed as "1".
            holder.tv.setText((position + 1) + "");
            holder.tv_name.setText(list.get(position).getName());
            holder.tv_count.setText(list.get(position).getCount() + "");
            holder.tv_new_price.setText("¥" + StringUtils.twoDecimal(list.get(position).getNewPrice()));
            holder.tv_old_price.setText("¥" + StringUtils.twoDecimal(list.get(position).getOldPrice()));
            holder.tv_type.setText(list.get(position).getType());
            // All three checks must pass. A "套餐" entry with a null or empty detail list falls to
            // the else branch, which hides the list and so also clears whatever a recycled row
            // showed before.
            if ("套餐".equals(list.get(position).getType()) && list.get(position).getPackageListDetails() != null && list.get(position).getPackageListDetails().size() > 0) {
                holder.no_packageList.setVisibility(View.VISIBLE);
                List<NewShopInfoBean.DataBean.ServiceCardListBean> stringList = new ArrayList<>();
                stringList.clear();
                for (BillManageDetailBean.DataBean.PackageList.packageListDetail packet : list.get(position).getPackageListDetails()) {
                    NewShopInfoBean.DataBean.ServiceCardListBean serviceCardListBean = new NewShopInfoBean.DataBean.ServiceCardListBean();
                    // A detail type of 0 is stored as goods type 2, and any other value passes
                    // through unchanged: type 0 gives 2, type 3 gives 3.
                    if (packet.getType() == 0) {
                        serviceCardListBean.setGoodsType(2);
                    } else {
                        serviceCardListBean.setGoodsType(packet.getType());
                    }
                    serviceCardListBean.setGoodsName(packet.getPackNumber());
                    serviceCardListBean.setServiceCardNumber(packet.getServiceCardNumber());
                    stringList.add(serviceCardListBean);
                }
                // A fresh list and adapter are created on each bind, so the nested list always
                // holds only the current entry's details.
                NoListServicePackAdapter noListServicePackAdapter = new NoListServicePackAdapter(mContext, stringList);
                holder.no_packageList.setAdapter(noListServicePackAdapter);
            } else {
                holder.no_packageList.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }

        return convertView;
    }

    class ViewHolder {
        TextView tv, tv_name, tv_count, tv_old_price, tv_new_price, tv_use, tv_type;
        NoScrollListView no_packageList;

    }
}
