/*
 * Draws one bar row per NewMdBean in item_md_consume_chart: name, icon, the entry's share of its
 * total as a percentage, and a coloured rounded bar. The bar's width is the ratio of price to
 * total, scaled to the z288 dimension. Its colour comes from matching the entry name against seven
 * fixed names. Each entry carries its own total, so the adapter keeps no sums of its own.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMdBean;

/**
 * 功能: 图表数据
 */
public class NewMdXfChartAdapter extends RecyclerArrayAdapter<NewMdBean> {
    public NewMdXfChartAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMdXfChartViewHolder(parent);
    }

    public class NewMdXfChartViewHolder extends BaseViewHolder<NewMdBean>{
        TextView tv_name=$(R.id.tv_name);
        TextView tv_price=$(R.id.tv_price);
        ImageView iv=$(R.id.iv);
        View view_child=$(R.id.view_child);
        View view_all=$(R.id.view_all);
        public NewMdXfChartViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_md_consume_chart);
        }

        @Override
        public void setData(NewMdBean data) {
            tv_name.setText(data.getName());
            iv.setImageResource(data.getIcon());
            // The guard skips the division when the total is zero. In that case the text is "0"
            // with no percent sign.
            if (data.getTotalPrice()!=0){
                tv_price.setText(StringUtils.twoDecimal(data.getPrice()/data.getTotalPrice()*100)+"%");
            }else {
                tv_price.setText("0");
            }
            // A new drawable is built on every bind so rows never share one mutable background.
            GradientDrawable gradientDrawable=new GradientDrawable();
            // A name that matches none of the seven strings leaves the drawable with no colour
            // set.
            if (data.getName().equals("卡金支付")){
                gradientDrawable.setColor(Color.parseColor("#59A5FF"));
            }else if (data.getName().equals("现金支付")){
                gradientDrawable.setColor(Color.parseColor("#FFA849"));
            }else if (data.getName().equals("代金券支付")){
                gradientDrawable.setColor(Color.parseColor("#FF6554"));
            }else if (data.getName().equals("微信支付")){
                gradientDrawable.setColor(Color.parseColor("#50B674"));
            }else if (data.getName().equals("支付宝支付")){
                gradientDrawable.setColor(Color.parseColor("#06B4FD"));
            }else if (data.getName().equals("信用卡支付")){
                gradientDrawable.setColor(Color.parseColor("#7781BB"));
            }else if (data.getName().equals("储蓄卡支付")){
                gradientDrawable.setColor(Color.parseColor("#00508E"));
            }
            // The z50 corner radius rounds the ends of the bar.
            gradientDrawable.setCornerRadius(getContext().getResources().getDimensionPixelOffset(R.dimen.z50));
            view_child.setBackground(gradientDrawable);
            // The cast requires view_child's layout params to be FrameLayout.LayoutParams, which
            // means its parent in the layout is a FrameLayout. Any other parent throws
            // ClassCastException.
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) view_child.getLayoutParams();
            // Width is price divided by total, times the z288 pixel offset, cast to int. A price
            // equal to the total fills the full z288 width.
            layoutParams.width= (int) (data.getPrice()/data.getTotalPrice()*getContext().getResources().getDimensionPixelOffset(R.dimen.z288));
            // Setting the params again makes the view lay out with the new width.
            view_child.setLayoutParams(layoutParams);
        }
    }
}
