/*
 * Shows the goods and service lines of one bill as numbered list rows with name, count, original
 * price, type and a second price column. initView inflates a row only when no view is given to
 * reuse, and keeps a ViewHolder in the view's tag so later binds skip the lookups. The type string
 * decides the layout. Goods show only prices, other types may add staff, consumer and points rows,
 * and card-consuming services show card usage in place of a new price.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.BillMarketBean;

import java.util.List;

public class BillManageServiceAdapter extends ListBaseAdapter<BillMarketBean> {

    public BillManageServiceAdapter(Context mContext, List<BillMarketBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_service_detail, null);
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

            holder.rl_dcxh = (RelativeLayout) convertView.findViewById(R.id.rl_dcxh);
            holder.rl_xfz = (RelativeLayout) convertView.findViewById(R.id.rl_xfz);
            holder.rl_fwgy = (RelativeLayout) convertView.findViewById(R.id.rl_fwgy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception ends binding silently. The staff rows, new price and type are reset
        // first, so they never keep what the recycled view last showed.
        try {
            holder.rl_dcxh.setVisibility(View.GONE);
            holder.rl_fwgy.setVisibility(View.GONE);
            holder.rl_xfz.setVisibility(View.GONE);
            holder.tv_new_price.setText("");
            holder.tv_type.setText(list.get(position).getType());
            // The number column is 1-based, so position 0 shows "1".
            holder.tv.setText((position + 1) + "");
            holder.tv_name.setText(list.get(position).getName());
            holder.tv_count.setText(list.get(position).getCount() + "");

            // The original price always gets a ¥ prefix after StringUtils.twoDecimal formats it.
            String oldPrice = StringUtils.twoDecimal(list.get(position).getPurchaseOrgPrice());
            holder.tv_old_price.setText("¥" + oldPrice);


            // Every type other than the exact string "商品" takes this branch. A null type throws
            // here, and through the catch the row is left with the values reset above.
            if (!list.get(position).getType().equals("商品")) {

                // The three staff-related rows are shown together only when a waiter name is
                // present. For example, an empty waiter hides them even if a consumer is set.
                if (TextUtils.isEmpty(list.get(position).getWaiter())) {
                    holder.rl_dcxh.setVisibility(View.GONE);
                    holder.rl_fwgy.setVisibility(View.GONE);
                    holder.rl_xfz.setVisibility(View.GONE);

                } else {
                    holder.rl_dcxh.setVisibility(View.VISIBLE);
                    holder.rl_fwgy.setVisibility(View.VISIBLE);
                    holder.rl_xfz.setVisibility(View.VISIBLE);
                    holder.tv_fwyg.setText(list.get(position).getWaiter());
                    holder.tv_xfz.setText(list.get(position).getConsumer());
                    holder.tv_dsxh.setText(list.get(position).getActualPayment() + "");

                }


                //判断是不是耗卡服务
                if (list.get(position).getType().equals("耗卡服务")) {
                    holder.tv_new_price.setText(list.get(position).getCardName() + ": " + list.get(position).getConsumeNum() + "次");

                } else {
                    String newPric = StringUtils.twoDecimal(list.get(position).getNewPrice());
                    holder.tv_new_price.setText("¥" + newPric);

                }


            } else {
                // Goods never show the staff rows and always show the formatted new price.
                holder.rl_dcxh.setVisibility(View.GONE);
                holder.rl_fwgy.setVisibility(View.GONE);
                holder.rl_xfz.setVisibility(View.GONE);
                String newPric = StringUtils.twoDecimal(list.get(position).getNewPrice());
                holder.tv_new_price.setText("¥" + newPric);
            }

            holder.tv_type.setText(list.get(position).getType());

        } catch (Exception e) {

        }

        return convertView;
    }

    /**
     * The fields are looked up once when a row is inflated and reused on every later bind of that
     * view.
     */
    class ViewHolder {

        TextView tv;//序号
        TextView tv_name;//名字
        TextView tv_count;//数量
        TextView tv_old_price;//原价
        TextView tv_new_price;//新价
        TextView tv_use;//规格
        TextView tv_type;//类型
        TextView tv_fwyg;//服务员工
        TextView tv_dsxh;//点数消耗
        TextView tv_xfz;//消费人
        RelativeLayout rl_dcxh;
        RelativeLayout rl_fwgy;
        RelativeLayout rl_xfz;


    }
}
