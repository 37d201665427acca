/*
 * Binds each BillMarketBean of a bill into a row of item_bill_service_shop_detail. Each row shows
 * a 1-based index, the name, the count, the old and new prices formatted with
 * StringUtils.twoDecimal and prefixed with ¥, and the type. Two optional sections depend on the
 * type string. An entry of type "套餐" with a non-empty detail list gets a nested NoScrollListView
 * fed by NoListServicePackAdapter, and entries of type "购买服务" or "消耗服务" show the ll_service block
 * with waiter, consumer and actual payment. Child views are found once per inflated row and cached
 * in a ViewHolder kept as the row's tag.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

public class BillManageServiceAndShopAdapter extends ListBaseAdapter<BillMarketBean> {
    public BillManageServiceAndShopAdapter(Context mContext, List<BillMarketBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // A row is inflated and its views looked up only when no recycled view is passed in; the
        // holder stored with setTag lets later binds of that row skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_service_shop_detail, null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            holder.tv_new_price = (TextView) convertView.findViewById(R.id.tv_new_price);
            holder.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_fwyg = (TextView) convertView.findViewById(R.id.tv_fwyg);
            holder.tv_dsxh = (TextView) convertView.findViewById(R.id.tv_dsxh);
            holder.tv_xfz = (TextView) convertView.findViewById(R.id.tv_xfz);
            holder.no_packageList = (NoScrollListView) convertView.findViewById(R.id.no_packageList);
            holder.ll_service = (LinearLayout) convertView.findViewById(R.id.ll_service);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Row numbers start at 1, so position 0 shows "1"; concatenating with an empty string
            // turns the int into text.
            holder.tv.setText((position + 1) + "");
            holder.tv_name.setText(list.get(position).getName());
            holder.tv_count.setText(list.get(position).getCount() + "");
            holder.tv_new_price.setText("¥" + StringUtils.twoDecimal(list.get(position).getNewPrice()));
            holder.tv_old_price.setText("¥" + StringUtils.twoDecimal(list.get(position).getOldPrice()));
            holder.tv_type.setText(list.get(position).getType());
            // Visibility is set in both branches because a recycled row may still show the package
            // list of the entry it held before. A "套餐" entry whose detail list is null or empty
            // takes the else branch.
            if ("套餐".equals(list.get(position).getType()) && list.get(position).getPackageListDetails() != null && list.get(position).getPackageListDetails().size() > 0) {
                holder.no_packageList.setVisibility(View.VISIBLE);
                // Each package detail is copied into a ServiceCardListBean so the nested adapter
                // can render it: the detail's type becomes the goods type, its pack number becomes
                // the goods name, and its service card number is carried over. A new list and
                // adapter are built on every bind, so the nested list reflects only the current
                // entry.
                List<NewShopInfoBean.DataBean.ServiceCardListBean> stringList = new ArrayList<>();
                stringList.clear();
                for (BillManageDetailBean.DataBean.PackageList.packageListDetail packet : list.get(position).getPackageListDetails()) {
                    NewShopInfoBean.DataBean.ServiceCardListBean serviceCardListBean = new NewShopInfoBean.DataBean.ServiceCardListBean();
                    serviceCardListBean.setGoodsType(packet.getType());
                    serviceCardListBean.setGoodsName(packet.getPackNumber());
                    serviceCardListBean.setServiceCardNumber(packet.getServiceCardNumber());
                    stringList.add(serviceCardListBean);
                }
                NoListServicePackAdapter noListServicePackAdapter = new NoListServicePackAdapter(mContext, stringList);
                holder.no_packageList.setAdapter(noListServicePackAdapter);
            } else {
                holder.no_packageList.setVisibility(View.GONE);
            }
            // The same reset rule applies here: ll_service is hidden for any other type, so a
            // reused row does not keep the service fields of its previous entry.
            if ("购买服务".equals(list.get(position).getType()) || "消耗服务".equals(list.get(position).getType())) {
                holder.ll_service.setVisibility(View.VISIBLE);
                holder.tv_fwyg.setText(list.get(position).getWaiter());
                holder.tv_xfz.setText(list.get(position).getConsumer());
                holder.tv_type.setText(list.get(position).getType());
                // Actual payment is shown in its plain string form, not through twoDecimal like
                // the prices above.
                holder.tv_dsxh.setText(list.get(position).getActualPayment() + "");
            } else {
                holder.ll_service.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }


        return convertView;
    }

    class ViewHolder {
        TextView tv, tv_name, tv_count, tv_old_price, tv_new_price, tv_use, tv_type;
        TextView tv_fwyg, tv_xfz, tv_dsxh;
        NoScrollListView no_packageList;
        LinearLayout ll_service;

    }
}
