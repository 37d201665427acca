/*
 * Binds member-card coupon entities to list rows, with text chosen by couponType. Type "09" shows
 * a discount rate, "01" shows a spend threshold and amount off, and "02" shows the coupon name and
 * remaining balance without a count. For any other type only the expiry time and count are set.
 */
package com.calratix.smartcitypad.cashier.customer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.RestaurantCustomerMemberCardListCouponEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NewFoodCustomerCouponAdapter extends CommonAdapter<RestaurantCustomerMemberCardListCouponEntity> {
    public NewFoodCustomerCouponAdapter(Context context) {
        super(context, R.layout.item_new_food_customer_coupon, new ArrayList<RestaurantCustomerMemberCardListCouponEntity>());
    }

    @Override
    protected void convert(ViewHolder holder, RestaurantCustomerMemberCardListCouponEntity t, int position) {
        holder.setText(R.id.tv_coupon_time, "到期时间:" + t.expireTime);
        TextView tv_number = holder.getView(R.id.tv_number);
        TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
        TextView tv_coupon_price = holder.getView(R.id.tv_coupon_price);
        tv_number.setText("X" + t.couponNum);
        // The count is hidden for type "02", which shows a balance instead.
        tv_number.setVisibility(t.couponType.equals("02") ? View.GONE : View.VISIBLE);
        if (t.couponType.equals("09")) {//折扣
            tv_shop_name.setText("折扣券");
            // discount is divided by 10, so a stored 85 is shown as 8.5.
            tv_coupon_price.setText(t.discount / 10.0f + "折");
        } else if (t.couponType.equals("01")) {//满减
            tv_shop_name.setText("满减券");
            tv_coupon_price.setText("满" + moneyText(t.amountMin) + "减" + moneyText(t.amount));
        } else if (t.couponType.equals("02")) {
            tv_shop_name.setText(t.name);
            tv_coupon_price.setText(moneyText(t.availablBalance) + "元");
        }
    }

    private int moneyRound(String num) {
        return num.endsWith(".00") ? (int) Float.parseFloat(num) : 0;
    }

    /**
     * Amount without trailing zeros, e.g. "50.00" gives 50 and "49.50" gives 49.5.
     */
    private String moneyText(String num) {
        return new BigDecimal(num).stripTrailingZeros().toPlainString();
    }

    /**
     * Does not refresh the list; callers follow it with addNewData, which calls
     * notifyDataSetChanged.
     */
    public void clearData() {
        mDatas.clear();
    }

    public void addNewData(List<RestaurantCustomerMemberCardListCouponEntity> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
}
