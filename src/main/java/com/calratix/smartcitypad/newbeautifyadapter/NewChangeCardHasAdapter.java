/*
 * Lists package cards with a check icon, a name and a price line. The tag, fixed at construction,
 * picks between two display modes. Mode 0 shows the plain name and the price line. Mode 2 hides
 * the price line and adds a remaining count to cards of pack type 1. Taps pass the tapped row's
 * data position to the owner's CallBack, and the owner keeps the check flags in the records.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewChangeCardHasBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

public class NewChangeCardHasAdapter extends RecyclerArrayAdapter<NewChangeCardHasBean.DataBean.PackageCardTLCBean> {

    public NewChangeCardHasAdapter(Context context, int tag) {
        super(context);
        this.tag = tag;
    }

    /**
     * Only 0 and 2 have branches. With any other value, neither tv_name nor the price line's
     * visibility is set by this code.
     */
    private int tag;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewChangeCardHasViewHolder(parent);
    }


    public class NewChangeCardHasViewHolder extends BaseViewHolder<NewChangeCardHasBean.DataBean.PackageCardTLCBean> {

        TextView tv_name = $(R.id.tv_name);
        ImageView iv_select = $(R.id.iv_select);
        RelativeLayout rl = $(R.id.rl);
        TextView tv_old_price = $(R.id.tv_old_price);

        public NewChangeCardHasViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_card_change_adapter_one);
        }

        @Override
        public void setData(NewChangeCardHasBean.DataBean.PackageCardTLCBean data) {
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            // In mode 2, a card of pack type 1 named "A" with 5 remaining is shown as "A （剩余5次)".
            // Other pack types show just the card name.
            if (tag == 0) {
                tv_name.setText(data.getCardName());
            } else if (tag == 2) {
                if (data.getPackType() == 1) {//次卡
                    tv_name.setText(data.getCardName() + " （剩余" + data.getRemainNum() + "次)");
                } else {
                    tv_name.setText(data.getCardName());
                }
            }
            // A fresh listener is attached per bind. If the callback is null, the tap is dropped.
            rl.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (callback != null) {
                        callback.toSelect(getDataPosition());
                    }
                }
            });

            // The tag never changes for an adapter, so every row gets the same visibility and
            // gravity. Nothing needs to restore them when holders are reused.
            if (tag == 0) {
                tv_old_price.setVisibility(View.VISIBLE);
            } else if (tag == 2) {
                tv_old_price.setVisibility(View.GONE);
                tv_name.setGravity(Gravity.CENTER_VERTICAL);
            }
            // The text is set in both modes, even while the line is hidden in mode 2. The
            // remaining price is passed through StringUtils.twoDecimal.
            tv_old_price.setText("折旧价格：¥" + StringUtils.twoDecimal(data.getRemainPrice()));
        }
    }

    /**
     * Receives the data position of the tapped card.
     */
    public interface CallBack {
        void toSelect(int i);
    }

    CallBack callback;

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }
}
