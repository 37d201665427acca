/*
 * Binds the selectable items of one detail group, each with its name and a check icon that follows
 * the item's check flag. A tap on the row or on the icon first refuses out-of-stock tracked goods
 * with a toast; otherwise it passes the item id and row position to selectBack. The adapter never
 * changes a check flag itself: the listener (XhPromotionTwoAdapter) applies the selection rules
 * and refreshes.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PromotionDetailBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

public class XhPromotionThreeAdapter extends RecyclerArrayAdapter<PromotionDetailBean.DataBean.PosterItemBean> {
    /**
     * Taken from the detail group's isNotGifts value when XhPromotionTwoAdapter builds this
     * adapter.
     */
    private int isNotGifts;
    public XhPromotionThreeAdapter(Context context,int isNotGifts) {
        super(context);
        this.isNotGifts = isNotGifts;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new XhPromotionThreeViewHolder(parent);
    }

    public class XhPromotionThreeViewHolder extends BaseViewHolder<PromotionDetailBean.DataBean.PosterItemBean> {
        TextView tv_name = $(R.id.tv_name);
        ImageView iv_select = $(R.id.iv_select);
        RelativeLayout rl = $(R.id.rl);

        public XhPromotionThreeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_xhpromotion_three);
        }

        @Override
        public void setData(final PromotionDetailBean.DataBean.PosterItemBean data) {
            // The icon is read from the flag at each bind, so a selection shows only after the
            // owner calls notifyDataSetChanged.
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getGoodsName());

            rl.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Blocks only goods of type 1 with stock tracking on (openStock 1) and a
                    // balance below 1: a balance of 0 gives the toast, while other types or
                    // untracked goods pass whatever their balance.
                    if (data.getGoodsType() == 1 && data.getOpenStock() == 1 && data.getShopStockBalance() < 1) {
                        ToastUitl.showShort("商品库存不足");
                        return;
                    }

                    if (selectBack != null) {
                        // The receiver uses this adapter position as an index into the group's
                        // item list, which is added here in the same order.
                        selectBack.toSelect(data.getId(), getAdapterPosition());
                    }
                }
            });

            // The icon repeats the row's stock check and callback, so a tap on either target acts
            // the same.
            iv_select.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (data.getGoodsType() == 1 && data.getOpenStock() == 1 && data.getShopStockBalance() < 1) {
                        ToastUitl.showShort("商品库存不足");
                        return;
                    }

                    if (selectBack != null) {
                        selectBack.toSelect(data.getId(), getAdapterPosition());
                    }
                }
            });
        }
    }

    selectBack selectBack;

    public XhPromotionThreeAdapter.selectBack getSelectBack() {
        return selectBack;
    }

    public void setSelectBack(XhPromotionThreeAdapter.selectBack selectBack) {
        this.selectBack = selectBack;
    }

    public interface selectBack {
        void toSelect(int id, int position);
    }
}
