/*
 * Lists goods search results through CommonAdapter, which starts with an empty list and calls
 * convert for each row. A row shows the goods name, two prices, a picture loaded by Glide and a
 * weigh button that appears only when hasGram is 1. Tapping the row passes the entity to the
 * listener unchanged. Tapping the weigh button first posts a report event, then sets the entity's
 * weigh flag, then passes the entity on.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketIntelligenceGoodsEntity;

import java.util.ArrayList;

public class NewMarketSearchAdapter extends CommonAdapter<NewMarketIntelligenceGoodsEntity> {
    private NewMarketSearchClickListener listener;

    public NewMarketSearchAdapter(Context context) {
        super(context, R.layout.item_new_market_search, new ArrayList<>());

    }

    public void setListener(NewMarketSearchClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds report event 7. Its logInfo joins the user name, goods name, stock name and bar code
     * as "user:goods-stock-barcode", with the last two passed through SafeObject.getString.
     */
    private void postLog(NewMarketIntelligenceGoodsEntity entity){
        ReportEntity reportEntity = new ReportEntity();
        reportEntity.source = "超市收音机";
        reportEntity.pageCode = "sc_znsysy";
        reportEntity.pageName = "智能收银首页";
        reportEntity.eventNo = 7;
        reportEntity.eventDescribe = "点击了商品下单-搜索商品旁秤重按钮";
        reportEntity.moreMessage = new ReportMoreMessage();
        reportEntity.moreMessage.logInfo = Constant.getUser().getUsername()+":"+entity.getGoodsName()+"-"+ SafeObject.getString(entity.getStockName())+"-"+SafeObject.getString(entity.getBarCode());
        // Keyed by the adapter's hashCode, so every report from this adapter shares one key.
        AppViewClickAspect.postServer(String.valueOf(hashCode()), reportEntity);
    }

    @Override
    protected void convert(final ViewHolder holder, final NewMarketIntelligenceGoodsEntity entity, final int position) {
        holder.setText(R.id.tv_goods_name,entity.getGoodsName());
        holder.setText(R.id.tv_platform_price,"零售价:"+String.valueOf(entity.getPrice()));
        holder.setText(R.id.tv_retail_price,"平台价:"+String.valueOf(entity.getPlatformPrice()));
        TextView tv_weigh = (TextView) holder.getView(R.id.tv_weigh);
        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);
        // Only hasGram 1 shows the weigh button; any other value uses GONE, so the button takes no
        // space.
        tv_weigh.setVisibility(entity.getHasGram() ==1?View.VISIBLE:View.GONE);

        Glide.with(mContext).load(entity.getPictureUrl()).into(iv_pic);

        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(entity);
            }
        });
        tv_weigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report is posted before the flag is set and the listener is called.
                postLog(entity);
                // The flag is set on the list's own entity and nothing here clears it, so a later
                // plain row tap on the same entity still carries it unless the listener resets it.
                entity.setIsWeigh(true);
                listener.onItemClick(entity);
            }
        });

    }


    /**
     * Used for both the row tap and the weigh tap; the entity's weigh flag tells the two apart.
     */
    public interface NewMarketSearchClickListener {
        void onItemClick(NewMarketIntelligenceGoodsEntity entity);
    }
}
