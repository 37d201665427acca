/*
 * Binds MarketGoodsStoreEntity rows for the price-label printing list. Each row gets a selection
 * checkbox, classification, name, stock, price and status text, and its update time turns red when
 * it falls on today. Two clicks are also reported: the stock cell hands the row to
 * viewStockCallback, and the print button queues a single-item TSC print task on
 * MarketPrintClient. The owner sets the listeners. The shop name and today's date are captured
 * when the adapter is constructed.
 */
package com.calratix.smartcitypad.market_print;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.ReportViewClickListener;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.module.MarketPrintConfig;
import com.calratix.smartcitypad.market_print.module.MarketPrintType;
import com.calratix.smartcitypad.market_print.module.ShopLabelSettingEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MarketTscStoreAdapter extends CommonAdapter<MarketGoodsStoreEntity> {

    private Function<Void> onCheckChangeListener;
    private Function<MarketGoodsStoreEntity> viewStockCallback;
    /**
     * Read once at construction, so Constant.getShopInfo() must be non-null at that point.
     */
    private final String shopName = Constant.getShopInfo().getShopName();
    private final String today;
    private final ShopLabelSettingEntity setting;


    public MarketTscStoreAdapter(Context context, ShopLabelSettingEntity setting) {
        super(context, R.layout.item_market_tsc_store, new ArrayList<>());
        // Today's date is computed once as yyyy-MM-dd and compared with the first 10 characters of
        // updateTime. If the adapter outlives midnight, it keeps comparing against its creation
        // day.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        this.setting = setting;
    }

    /**
     * The Function is called with null after every checkbox toggle, so the owner can recount the
     * selection.
     */
    public void setOnCheckChangeListener(Function<Void> onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public void setViewStockCallback(Function<MarketGoodsStoreEntity> viewStockCallback) {
        this.viewStockCallback = viewStockCallback;
    }

    @Override
    protected void convert(ViewHolder holder, MarketGoodsStoreEntity entity, int position) {
        holder.setImageResource(
                R.id.item_market_tsc_store_check,
                entity.check ? R.drawable.box_you : R.drawable.box
        );
        holder.setOnClickListener(R.id.market_tsc_store_check_container, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // The flag is toggled on the entity itself, so the selection lives in the data
                // list and survives rebinding; notifyItemChanged then redraws the row.
                entity.check = !entity.check;
                notifyItemChanged(position, entity);
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.run(null);
                }
            }
        });
        // Builds the classification as "one/two", adding the slash only when the first level is
        // non-empty. For example, "Drinks" plus "Soda" gives "Drinks/Soda", and an empty first
        // level plus "Soda" gives "Soda".
        StringBuilder builder = new StringBuilder(SafeObject.getString(entity.categoryNameOne));
        if (!TextUtils.isEmpty(entity.categoryNameOne)) {
            builder.append("/");
        }
        builder.append(SafeObject.getString(entity.categoryNameTwo));
        holder.setText(R.id.item_market_tsc_store_classification, builder.toString());
        holder.setText(R.id.item_market_tsc_store_category, entity.getGoodsType());
        // An empty stockName or "-" means no specification. Otherwise the two are joined, for
        // example "Cola" and "500ml" give "Cola - 500ml".
        if (TextUtils.isEmpty(entity.stockName) || TextUtils.equals("-", entity.stockName)) {
            holder.setText(R.id.item_market_tsc_store_good_name, entity.goodsName);
        } else {
            holder.setText(
                    R.id.item_market_tsc_store_good_name,
                    entity.goodsName + " - " + entity.stockName
            );
        }
        holder.setText(R.id.item_market_tsc_store_in_shop, shopName);
        // The stock cell also serves as the link to the stock details (see the click handler
        // below).
        holder.setText(R.id.item_market_tsc_store_stock, entity.balance + "(查看明细)");
        holder.setText(R.id.item_market_tsc_store_unit, SafeObject.getString(entity.units, "--"));
        holder.setText(R.id.item_market_tsc_store_bar_code, SafeObject.getString(entity.barCode, "--"));
        holder.setText(R.id.item_market_tsc_store_platform_price, MathHelper.decimalFormat(entity.stockMemberPrice));
        holder.setText(R.id.item_market_tsc_store_price, MathHelper.decimalFormat(entity.stockPrice));
        holder.setText(R.id.item_market_tsc_store_status, entity.getGoodsStatus());
        TextView textView = holder.getView(R.id.item_market_tsc_store_update_time);
        // The default color is dark gray. It becomes red only when the date part of updateTime
        // equals today.
        int color = Color.parseColor("#333333");
        if (TextUtils.isEmpty(entity.updateTime)) {
            textView.setTextColor(color);
        } else {
            try {
                // substring throws if updateTime is shorter than 10 characters, and the catch
                // keeps the default color in that case.
                String time = entity.updateTime.substring(0, 10);
                color = TextUtils.equals(today, time) ? Color.parseColor("#FFFB452C") : color;
                textView.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                textView.setTextColor(color);
            }
        }
        textView.setText(entity.updateTime);
        holder.setText(R.id.item_market_tsc_store_update_time, entity.updateTime);
        // ReportViewClickListener splits each click into getArgs, which supplies the reported
        // event payload (event 3 here), and childClick, which performs the action.
        holder.setOnClickListener(R.id.item_market_tsc_store_stock, new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View view) {
                // With no logged-in user, the log text starts with an empty name.
                UserEntity.DataBean.ScSysBackUserBean userBean = Constant.getUser();
                String userName = userBean != null ? userBean.getUsername() : "";
                return new ApiParameter<String, Object>()
                        .add("eventNo", 3)
                        .add("eventDescribe", "点击库存列查看商户库存明细")
                        .add("pageName", "打印价格标签页")
                        .add("source", "超市收银机")
                        .add("pageCode", "sc_dyspbqy")
                        .add("moreMessage", GsonUtils.objectToJson(
                                new ApiParameter<String, Object>()
                                        .add("logInfo", userName + ":查看商品:" + entity.goodsName + "，规格：" + SafeObject.getString(entity.stockName))
                        ));
            }

            @Override
            public void childClick(View view) {
                if (viewStockCallback != null) {
                    viewStockCallback.run(entity);
                }
            }
        });
        // The print click is reported as event 2 before the task is queued.
        holder.setOnClickListener(R.id.item_market_tsc_store_print, new ReportViewClickListener() {
            @Override
            public ApiParameter<String, Object> getArgs(View view) {
                UserEntity.DataBean.ScSysBackUserBean userBean = Constant.getUser();
                String userName = userBean != null ? userBean.getUsername() : "";
                return new ApiParameter<String, Object>()
                        .add("eventNo", 2)
                        .add("eventDescribe", "点击打印按钮")
                        .add("pageName", "打印价格标签页")
                        .add("source", "超市收银机")
                        .add("pageCode", "sc_dyspbqy")
                        .add("moreMessage", GsonUtils.objectToJson(
                                new ApiParameter<String, Object>()
                                        .add("logInfo", userName + ":打印内容:" + entity.goodsName)
                        ));
            }

            @Override
            public void childClick(View v) {
                // Each click queues a one-item GOODS_TSC job carrying this adapter's label
                // setting.
                MarketPrintConfig config = new MarketPrintConfig();
                config.printType = MarketPrintType.GOODS_TSC;
                List<MarketGoodsStoreEntity> list = new ArrayList<>();
                list.add(entity);
                config.settingEntity = setting;
                config.tscGoodsEntity = list;
                MarketPrintClient.getInstance().addTask(config);
            }
        });
    }
}
