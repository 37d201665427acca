/*
 * Lists a member's purchased service cards, choosing one of two row layouts per item by pack type.
 * getViewType sends pack type 4 to BuyServiceCardNewViewHolder, which shows a fixed label and
 * background, the remaining count, and either the remaining time or "未激活". Every other pack type
 * goes to BuyServiceCardViewHolder, which picks a column label, card label and background for type
 * 1, types 2 and 3, or type 5. Both holders show the card name and achievements, and both forward
 * a row tap with its bean to the optional OnClickToOrder listener.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberEffPurchaseListBean;

/**
 * @TitleDec: 购入业绩
 */
public class BuyServiceCardAdapter extends RecyclerArrayAdapter<MemberEffPurchaseListBean.DataBean> {

    /**
     * These view type codes are returned by getViewType and read back in OnCreateViewHolder, so
     * the two methods must agree on them.
     */
    private static final int TYPE_NEW = 0;
    private static final int TYPE_OLD = 1;

    public BuyServiceCardAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NEW) {
            //新样式 --- 时效卡
            return new BuyServiceCardNewViewHolder(parent);
        } else {
            return new BuyServiceCardViewHolder(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        // For example, an item with pack type 4 yields TYPE_NEW and the new layout, while pack
        // types 1, 2, 3 and 5 all yield TYPE_OLD.
        if (getItem(position).getPackType() == 4) {
            return TYPE_NEW;
        } else {
            return TYPE_OLD;
        }
    }


    class BuyServiceCardViewHolder extends BaseViewHolder<MemberEffPurchaseListBean.DataBean> {

        TextView tv_name = $(R.id.tv_name);
        TextView tv_sycs = $(R.id.tv_sycs);
        TextView tv_money = $(R.id.tv_money);
        TextView tv = $(R.id.tv);
        LinearLayout ll = $(R.id.ll);
        TextView iv_left = $(R.id.iv_left);

        public BuyServiceCardViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_buy_servicecard);
        }

        @Override
        public void setData(final MemberEffPurchaseListBean.DataBean data) {
            // Types 2 and 3 share one branch, and tv_sycs shows getRemainNum in every branch even
            // though the column label changes. A pack type outside 1, 2, 3 and 5 sets none of
            // these three views, so they keep what the holder showed before.
            if (data.getPackType() == 1) {
                tv.setText("剩余/次");
                tv_sycs.setText(data.getRemainNum());
                iv_left.setText("次数卡");
            } else if (data.getPackType() == 2 || data.getPackType() == 3) {
                tv.setText("截止日期");
                tv_sycs.setText(data.getRemainNum());
                iv_left.setText("时长卡");
            } else if (data.getPackType() == 5) {
                tv.setText("剩余/次");
                tv_sycs.setText(data.getRemainNum());
                iv_left.setText("终身卡");
            }

            // The background follows the same type grouping as the labels above, checked a second
            // time.
            if (data.getPackType() == 1) {
                iv_left.setBackgroundResource(R.mipmap.cishuka);
            } else if (data.getPackType() == 2 || data.getPackType() == 3) {
                iv_left.setBackgroundResource(R.mipmap.shichangka_yellow);
            } else if (data.getPackType() == 5) {
                iv_left.setBackgroundResource(R.mipmap.zhongshenka_2x);
            }

            tv_name.setText(data.getCardName());
            tv_money.setText(data.getAchievements());
            // data is final so the listener can hand the bound bean itself, rather than a
            // position, to onclickToOrder.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickToOrder != null) {
                        onClickToOrder.onclickToOrder(data);
                    }
                }
            });
        }
    }

    class BuyServiceCardNewViewHolder extends BaseViewHolder<MemberEffPurchaseListBean.DataBean> {

        TextView tv_name = $(R.id.tv_name);
        TextView tv_sycs = $(R.id.tv_sycs);
        TextView tv_jzri = $(R.id.tv_jzri);
        TextView tv_fwyj_new = $(R.id.tv_fwyj_new);
        TextView tv = $(R.id.tv);
        LinearLayout ll = $(R.id.ll);
        TextView iv_left = $(R.id.iv_left);

        public BuyServiceCardNewViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_buy_servicecard_new);
        }

        @Override
        public void setData(final MemberEffPurchaseListBean.DataBean data) {
            iv_left.setText("时效卡");
            iv_left.setBackgroundResource(R.mipmap.shixiao_2x);

            tv_sycs.setText(data.getRemainNum());
            tv_name.setText(data.getCardName());
            // An empty remaining time is shown as "未激活"; any other value is shown as it is.
            if (!data.getRemainTime().isEmpty()) {
                tv_jzri.setText(data.getRemainTime());
            } else {
                tv_jzri.setText("未激活");
            }
            tv_fwyj_new.setText(data.getAchievements());
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickToOrder != null) {
                        onClickToOrder.onclickToOrder(data);
                    }
                }
            });
        }
    }

    /**
     * This listener is shared by both holder types; while it is null, taps are ignored.
     */
    OnClickToOrder onClickToOrder;

    public OnClickToOrder getOnClickToOrder() {
        return onClickToOrder;
    }

    public void setOnClickToOrder(OnClickToOrder onClickToOrder) {
        this.onClickToOrder = onClickToOrder;
    }

    public interface OnClickToOrder {
        void onclickToOrder(MemberEffPurchaseListBean.DataBean data);
    }

}
