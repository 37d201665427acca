/*
 * Base for counter tiles whose figures come from a network request. It inflates a shared
 * store-info layout, writes today's date and sends the "more" click to the subclass's
 * navOtherView. Subclasses implement loadData, then call showEmpty or showContent, setAmount,
 * setUserName and setUserPrice to fill the tile, and stopLoad to tell the load listener. getType()
 * picks the title, colour, icon and background: types 0 and 1 have their own, and any other value
 * uses the cash-income set. mapper turns response rows into beans passed to detail screens as a
 * Serializable extra.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calratix.common.utils.DateUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ServiceHeadAccountBean;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class CounterNetWorkBaseView extends CounterBaseView<Void> {

    protected AppConfigDelegation delegation;

    /**
     * Optional; stopLoad checks it for null before each use.
     */
    private OnLoadChangeListener listener;

    public CounterNetWorkBaseView(final Context context, AppConfigDelegation delegation, OnLoadChangeListener loadChangeListener) {
        super(context);
        this.delegation = delegation;
        this.listener = loadChangeListener;
        SupportTextView content = rootView.findViewById(R.id.counter_store_info_txt_time);
        content.setText(DateUtils.getTime("yyyy-MM-dd"));
        // Calls the abstract navOtherView, so each subclass decides where the "more" link leads.
        rootView.findViewById(R.id.counter_store_info_txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navOtherView();
            }
        });
    }

    protected abstract void navOtherView();

    public void showDefaultStyle() {
        int type = getType();
        TextView txtTile = rootView.findViewById(R.id.counter_store_info_txt_title);

        TextView txtRlTitle = rootView.findViewById(R.id.counter_store_info_txt_rl_title);
        // Three-way choice on type: 0 gives the head-count title, 1 gives consumption performance,
        // and any other value falls through to cash income.
        txtTile.setText(type == 0 ? "服务人头" : (type == 1 ? "消耗业绩" : "现金收入"));

        // The second title gets the same text as the first for the same type.
        txtRlTitle.setText(type==0?"服务人头":(type==1?"消耗业绩":"现金收入"));
        txtTile.setTextColor(Color.parseColor(type == 0 ? "#7497F9" : (type == 1 ? "#54B1FB" : "#FEBD4A")));
        Drawable drawable = ContextCompat.getDrawable(mContext, type == 0 ? R.drawable.icon_fwrt_small : (type == 1 ? R.drawable.icon_xhyj_small : R.drawable.home_icon_xjsr));
        if (drawable != null) {
            // Drawables set through setCompoundDrawables need explicit bounds; without setBounds
            // the icon would not be drawn.
            int size = ViewUtils.getDimension(R.dimen.z32);
            drawable.setBounds(0, 0, size, size);
            txtTile.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void bindData(Void data) {

    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.view_counter_store_info, null);
    }

    protected abstract void loadData();

    protected void stopLoad() {
        if (listener != null) {
            listener.stopLoad();
        }
    }

    protected void showContent() {
        SupportTextView content = rootView.findViewById(R.id.counter_store_info_txt_time);
        // The date is written again on every state change, so a tile kept open past midnight shows
        // the current day after the next load.
        content.setText(DateUtils.getTime("yyyy-MM-dd"));
        rootView.findViewById(R.id.counter_store_info_txt_user_name).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.counter_store_info_txt_rl_title).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.counter_store_info_txt_price).setVisibility(View.VISIBLE);
        int type = getType();
        rootView.findViewById(R.id.counter_store_info_rl_container).setBackgroundResource(type == 0 ? R.drawable.icon_fwrt_1 : (type == 1 ? R.drawable.icon_xhyj_2 : R.drawable.icon_xjsr_3));
    }

    @Override
    public void refreshPage(Void data) {

    }

    protected void showEmpty(boolean isServer) {
        // INVISIBLE, not GONE, keeps the layout's spacing, so the tile does not shift between the
        // empty and filled states.
        rootView.findViewById(R.id.counter_store_info_txt_user_name).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.counter_store_info_txt_rl_title).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.counter_store_info_txt_price).setVisibility(View.INVISIBLE);
        // Resets the figure to 0, shown as a count when isServer is true and as currency
        // otherwise.
        setAmount(String.valueOf(0), isServer);
        int type = getType();
        rootView.findViewById(R.id.counter_store_info_rl_container).setBackgroundResource(type == 0 ? R.drawable.icon_fwrt_1_empty : (type == 1 ? R.drawable.icon_xhyj_2_empty : R.drawable.icon_xjsr_3_empty));
        SupportTextView content = rootView.findViewById(R.id.counter_store_info_txt_time);
        content.setText(DateUtils.getTime("yyyy-MM-dd"));
    }

    public void setAmount(final String amount, boolean isServerNumber) {
        TextView title = rootView.findViewById(R.id.counter_store_info_txt_title);
        TextView desc = rootView.findViewById(R.id.counter_store_info_amount_desc);
        TextView textAmount = rootView.findViewById(R.id.counter_store_info_amount);
        desc.setText(isServerNumber ? "人" : "元");
        // Head counts are shown as given; money strings are formatted through
        // MathHelper.decimalFormat.
        textAmount.setText(isServerNumber ? amount : MathHelper.decimalFormat(amount));
        int type = getType();
        // Repeats the title colour and text that showDefaultStyle chooses for the same type.
        title.setTextColor(Color.parseColor(type == 0 ? "#7497F9" : (type == 1 ? "#54B1FB" : "#FEBD4A")));
        title.setText(type == 0 ? "服务人头" : (type == 1 ? "消耗业绩" : "现金收入"));
    }

    public void setUserName(String userName) {
        SupportTextView tvName = rootView.findViewById(R.id.counter_store_info_txt_user_name);
        // A null or empty name falls back to the current shop's name.
        tvName.setText(TextUtils.isEmpty(userName) ? Constant.getShopInfo().getShopName() : userName);
    }

    public void setUserPrice(String priceOrServerNumber, boolean isServerNumber) {
        SupportTextView price = rootView.findViewById(R.id.counter_store_info_txt_price);
        // For example, isServerNumber true with "5" shows "5人"; with false the value is formatted
        // first and "元" is appended.
        price.setText(isServerNumber ? (priceOrServerNumber + "人") : (MathHelper.decimalFormat(priceOrServerNumber) + "元"));
    }

    /**
     * Callback told when a subclass's request has finished; ConsumptionPerformanceCounterView
     * calls it through stopLoad on both success and failure.
     */
    public interface OnLoadChangeListener {
        void stopLoad();
    }

    /**
     * Copies each row into a ServiceHeadAccountBean list, parsing achPay and serviceCount with
     * SafeObject.parseDouble. The ArrayList is returned as Serializable so it can go straight into
     * an Intent extra. source must be non-null, since the loop reads it directly.
     */
    protected Serializable mapper(ArrayList<ServerNumberEntity.DataList> source) {
        ArrayList<ServiceHeadAccountBean.DataBean.DataListBean> serverNumbers = new ArrayList<>();
        for (ServerNumberEntity.DataList dataList : source) {
            ServiceHeadAccountBean.DataBean.DataListBean bean = new ServiceHeadAccountBean.DataBean.DataListBean();
            bean.setAchPay(SafeObject.parseDouble(dataList.achPay));
            bean.setServiceCount(SafeObject.parseDouble(dataList.serviceCount));
            bean.setWaiterName(dataList.waiterName);
            bean.setUserName(dataList.userName);
            bean.setWaiterId(dataList.waiterId);
            bean.setUserId(dataList.userId);
            serverNumbers.add(bean);
        }
        return serverNumbers;
    }
}
