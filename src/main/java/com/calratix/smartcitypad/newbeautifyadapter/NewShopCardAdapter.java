/*
 * Shows the shopping cart lines kept in the local RepastOrderInfo table and lets the user select,
 * increase or decrease each one. The holder binds a line's picture, name, stock name, unit price
 * and count. Its plus and minus buttons find the matching table row by shop, user, goods type and
 * a type-specific key, then rewrite count and total at that row's unit price, or delete it. After
 * each change the host ShopCardActivity is told to recompute money and cart count, so the
 * adapter's context must be that activity. Selection taps go to an optional OnclickToSelect
 * listener.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.data.db.RepastOrderInfoDao;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ProductEntity;
import com.calratix.smartcitypad.newbeautifyact.ShopCardActivity;

public class NewShopCardAdapter extends RecyclerArrayAdapter<RepastOrderInfo> {
    /**
     * Optional; while it is null, taps on the selection circle do nothing.
     */
    OnclickToSelect onclickToSelect;

    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }

    public NewShopCardAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder; viewType is ignored.
        return new ShopCardViewHolder(parent);
    }

    /**
     * Scratch unit price shared by every holder of this adapter. Each click handler sets it right
     * before using it, so it carries nothing from one click to the next.
     */
    private double price;

    class ShopCardViewHolder extends BaseViewHolder<RepastOrderInfo> {
        /**
         * All view lookups run after the super constructor has inflated item_shopcard_new.
         */
        ImageView iv_item_bg = $(R.id.iv_item_bg);
        ImageView iv_item_sel = $(R.id.iv_item_sel);

        ImageView iv_item_jia = $(R.id.iv_item_jia);
        ImageView iv_item_jian = $(R.id.iv_item_jian);

        TextView tx_item_name = $(R.id.tx_item_name);
        TextView tx_sk_name = $(R.id.tx_sk_name);
        TextView tx_item_price = $(R.id.tx_item_price);
        TextView tx_item_count = $(R.id.tx_item_count);

        public ShopCardViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_shopcard_new);
        }

        @Override
        public void setData(final RepastOrderInfo data) {
            try {
                // The circle only mirrors isCheck; changing the flag is left to whoever owns the
                // OnclickToSelect listener.
                if (data.isCheck()){
                    iv_item_sel.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                }else {
                    iv_item_sel.setImageResource(R.mipmap.weixuan_yuan_2x);
                }

                // GlideUtils loads the line's picture URL into the background image on each bind.
                GlideUtils.loadImage(getContext(), data.getPictureUrl(), iv_item_bg);

                // Goods type picks the name source: 1 uses the service goods name, 6 the goods
                // info box text, and 0 and 3 the name parsed from the goodsInfo JSON. Only types 0
                // and 3 show the stock name view; any other type leaves the name and stock views
                // as they are.
                if (data.getGoodsType() == 1) {
                    tx_item_name.setText(data.getServiceGoodName());
                    tx_sk_name.setVisibility(View.GONE);
                } else if (data.getGoodsType() == 6){
                    tx_item_name.setText(data.getGoodInforBox());
                    tx_sk_name.setVisibility(View.GONE);
                }else if (data.getGoodsType() == 0 || data.getGoodsType() == 3) {
                    // goodsInfo holds a ProductEntity.DataBean as JSON, which GsonUtils parses
                    // again on every bind.
                    ProductEntity.DataBean productEntity = GsonUtils.jsonToBean(data.getGoodsInfo(), ProductEntity.DataBean.class);
                    tx_item_name.setText(productEntity.getGoodsName());
                    tx_sk_name.setVisibility(View.VISIBLE);
                }

                // An empty stock name, or a lone "-", is shown as blank text.
                if (data.getStockName() != null && (data.getStockName().isEmpty() || data.getStockName().equals("-"))) {
                    tx_sk_name.setText("");
                } else {
                    tx_sk_name.setText(data.getStockName());
                }
                // Unit price is the stored total divided by the count. For example, total 59.7 and
                // count 3 give 19.9, which StringUtils.twoDecimal formats after the ¥ sign.
                tx_item_price.setText("¥" + StringUtils.twoDecimal((data.getTotalMoney() / data.getCount())));
                // The count shown here is what the plus and minus handlers later parse back as
                // their starting number.
                tx_item_count.setText(data.getCount() + "");

                iv_item_sel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onclickToSelect != null) {
                            // The position is read when the circle is tapped, not when the row was
                            // bound.
                            onclickToSelect.OnClickToSel(getDataPosition());
                        }
                    }
                });

                // Each press writes straight to the table, then casts the context to
                // ShopCardActivity and calls calculateMoney and shopcartCount. A goods type other
                // than 0, 1, 3 or 6 writes nothing but still triggers both calls.
                iv_item_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The new count builds on the number shown in the row rather than on the
                        // bound data, e.g. a row showing 2 goes to 3.
                        int count = Integer.parseInt(tx_item_count.getText().toString()) + 1;

                        // Each goods type finds its stored row with its own key, always together
                        // with the current shop, user and goods type: type 0 adds goods and stock
                        // id, type 1 card and goods id, type 3 goods id only, and type 6 goods and
                        // item id. unique() expects at most one match.
                        if (data.getGoodsType() == 0) {

                            RepastOrderInfo repastOrderInfoDao = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder()
                                    .where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                            RepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            RepastOrderInfoDao.Properties.StockId.eq(data.getStockId()),
                                            RepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType()))
                                    .build().unique();
                            // Stock is checked only for type 0 lines whose openStock is 1. When
                            // the line's stock id is 0, or equals the stored row's stock id, a
                            // count above getStockNum shows a toast and returns before anything is
                            // written; with stock 5, a row showing 5 rejects 6.
                            if (data.getGoodsType() == 0 && data.getOpenStock() == 1) {
                                //库存判断
                                if (data.getStockId() != 0 && data.getStockId() == repastOrderInfoDao.getStockId()) {
                                    if (count > data.getStockNum()) {
                                        CommToast.showShortMessage("购买数量超过库存");
                                        return;
                                    }
                                } else if (data.getStockId() == 0) {
                                    if (count > data.getStockNum()) {
                                        CommToast.showShortMessage("购买数量超过库存");
                                        return;
                                    }
                                }

                            }

                            // Unit price comes from the stored row, not the bound data, and the
                            // new total is count times that price. For example, stored 30.0 for 2
                            // gives 15.0, so count 3 stores 45.0.
                            price = repastOrderInfoDao.getTotalMoney() / repastOrderInfoDao.getCount();
                            repastOrderInfoDao.setCount(count);
                            repastOrderInfoDao.setTotalMoney(count * price);
                            GreenDaoForBeautifyUtils.getInstance().getDao().update(repastOrderInfoDao);
                            // Only the count text is refreshed here; money and cart totals are
                            // recomputed by the host activity after the branch.
                            tx_item_count.setText(String.valueOf(count));
                        } else if (data.getGoodsType() == 1){
                            // Card lines are keyed by card id as well as goods id, so the same
                            // goods under different cards are matched as separate rows.
                            RepastOrderInfo repastOrderInfoKa = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder()
                                    .where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                            RepastOrderInfoDao.Properties.CardId.eq(data.getCardId()),
                                            RepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            RepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType()))
                                    .build().unique();

                            price = repastOrderInfoKa.getTotalMoney() / repastOrderInfoKa.getCount();
                            repastOrderInfoKa.setCount(count);
                            repastOrderInfoKa.setTotalMoney(count * price);
                            GreenDaoForBeautifyUtils.getInstance().getDao().update(repastOrderInfoKa);
                            tx_item_count.setText(String.valueOf(count));

                        }else if (data.getGoodsType() == 3) {
                            // Type 3 lines are matched by goods id alone, so at most one such row
                            // per goods is expected for a shop and user.
                            RepastOrderInfo repastOrderInfoTc = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder()
                                    .where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                            RepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            RepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType()))
                                    .build().unique();

                            price = repastOrderInfoTc.getTotalMoney() / repastOrderInfoTc.getCount();
                            repastOrderInfoTc.setCount(count);
                            repastOrderInfoTc.setTotalMoney(count * price);
                            GreenDaoForBeautifyUtils.getInstance().getDao().update(repastOrderInfoTc);
                            tx_item_count.setText(String.valueOf(count));
                        } else if (data.getGoodsType() == 6) {//盲盒
                            // Type 6 lines are matched by both goods id and item id.
                            RepastOrderInfo repastOrderInfoKam = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder()
                                    .where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                            RepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            RepastOrderInfoDao.Properties.ItemId.eq(data.getItemId()),
                                            RepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();

                            price = repastOrderInfoKam.getTotalMoney() / repastOrderInfoKam.getCount();
                            repastOrderInfoKam.setCount(count);
                            repastOrderInfoKam.setTotalMoney(count * price);
                            GreenDaoForBeautifyUtils.getInstance().getDao().update(repastOrderInfoKam);
                            tx_item_count.setText(String.valueOf(count));
                        }

                        ((ShopCardActivity) getContext()).calculateMoney();
                        ((ShopCardActivity) getContext()).shopcartCount();
                    }
                });

                // Mirrors the plus handler with the same per-type keys, but never checks stock,
                // and it removes the row when the count would reach 0.
                iv_item_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The target count is the shown count minus one, floored at 0; 4 gives 3,
                        // and 1 gives 0, which means the line is deleted.
                        int shownCount = Integer.parseInt(tx_item_count.getText().toString());
                        int minus = 0;
                        if (shownCount - 1 <= 0) {
                            minus = 0;
                        } else {
                            minus = shownCount - 1;
                        }
                        //更新
                        if (data.getGoodsType() == 0) {
                            RepastOrderInfo repastOrderInfoDao = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder()
                                    .where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                            RepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            RepastOrderInfoDao.Properties.StockId.eq(data.getStockId()),
                                            RepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType()))
                                    .build().unique();

                            // Types 0 and 6 delete only when the row was found, then call
                            // notifyDataSetChanged. That rebinds rows from the adapter's current
                            // list, which is not edited here.
                            if (minus == 0 || minus<=0) {
                                if (repastOrderInfoDao!=null){
                                    GreenDaoForBeautifyUtils.getInstance().getDao().deleteInTx(new RepastOrderInfo[]{repastOrderInfoDao});
                                    tx_item_count.setText("0");
                                    notifyDataSetChanged();
                                }
                            } else {
                                price = repastOrderInfoDao.getTotalMoney() / repastOrderInfoDao.getCount();
                                // The decrement path stamps the row with the current time before
                                // saving; the increment path does not.
                                repastOrderInfoDao.setTime(System.currentTimeMillis());
                                // Count and total are set together so the total stays count times
                                // unit price, e.g. 45.0 for 3 drops to 30.0 for 2.
                                repastOrderInfoDao.setCount(minus);
                                repastOrderInfoDao.setTotalMoney(minus * price);
                                GreenDaoForBeautifyUtils.getInstance().getDao().update(repastOrderInfoDao);
                                tx_item_count.setText(minus + "");
                            }

                        } else if (data.getGoodsType() == 1) {
                            // Same card-keyed lookup as in the plus handler.
                            RepastOrderInfo repastOrderInfoKa = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder()
                                    .where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            RepastOrderInfoDao.Properties.CardId.eq(data.getCardId()),
                                            RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                            RepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            RepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType()))
                                    .build().unique();

                            // Types 1 and 3 delete and show 0 without calling
                            // notifyDataSetChanged. setTotalMoney(0) runs after deleteInTx, so it
                            // changes only the in-memory entity, not the table.
                            if (minus <= 0) {
                                GreenDaoForBeautifyUtils.getInstance().getDao().deleteInTx(new RepastOrderInfo[]{repastOrderInfoKa});
                                repastOrderInfoKa.setTotalMoney(0);
                                tx_item_count.setText("0");

                            } else {
                                if (data.getGoodsType() == 1) {
                                    price = repastOrderInfoKa.getTotalMoney() / repastOrderInfoKa.getCount();
                                    repastOrderInfoKa.setTime(System.currentTimeMillis());
                                    repastOrderInfoKa.setCount(minus);
                                    repastOrderInfoKa.setTotalMoney(price * minus);
                                }
                                GreenDaoForBeautifyUtils.getInstance().getDao().update(repastOrderInfoKa);
                                // The shown count is read back from the entity just updated.
                                tx_item_count.setText(repastOrderInfoKa.getCount() + "");
                            }

                        } else if (data.getGoodsType() == 3) {
                            RepastOrderInfo repastOrderInfoTc = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder()
                                    .where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                            RepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            RepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType()))
                                    .build().unique();

                            if (minus <= 0) {
                                GreenDaoForBeautifyUtils.getInstance().getDao().deleteInTx(new RepastOrderInfo[]{repastOrderInfoTc});
                                repastOrderInfoTc.setTotalMoney(0);
                                tx_item_count.setText("0");
                            } else {

                                if (data.getGoodsType() == 3) {
                                    price = repastOrderInfoTc.getTotalMoney() / repastOrderInfoTc.getCount();
                                    repastOrderInfoTc.setTime(System.currentTimeMillis());
                                    repastOrderInfoTc.setCount(minus);
                                    repastOrderInfoTc.setTotalMoney(price * minus);

                                }
                                GreenDaoForBeautifyUtils.getInstance().getDao().update(repastOrderInfoTc);
                                tx_item_count.setText(repastOrderInfoTc.getCount() + "");
                            }

                        } else if (data.getGoodsType() == 6){//盲盒
                            RepastOrderInfo repastOrderInfoTazy = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder()
                                    .where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                            RepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            RepastOrderInfoDao.Properties.ItemId.eq(data.getItemId()),
                                            RepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();

                            if (minus <= 0) {
                                if (repastOrderInfoTazy != null) {
                                    GreenDaoForBeautifyUtils.getInstance().getDao().deleteInTx(new RepastOrderInfo[]{repastOrderInfoTazy});
                                    tx_item_count.setText("0");
                                    notifyDataSetChanged();
                                }
                            } else {

                                // Same unit-price rescale as the other branches: 40.0 for 4 at a
                                // target of 3 stores 30.0.
                                price = repastOrderInfoTazy.getTotalMoney() / repastOrderInfoTazy.getCount();
                                repastOrderInfoTazy.setTime(System.currentTimeMillis());
                                repastOrderInfoTazy.setCount(minus);
                                repastOrderInfoTazy.setTotalMoney(minus * price);

                                GreenDaoForBeautifyUtils.getInstance().getDao().update(repastOrderInfoTazy);
                                tx_item_count.setText(minus + "");
                            }
                        }
                        ((ShopCardActivity) getContext()).calculateMoney();
                        ((ShopCardActivity) getContext()).shopcartCount();
                    }
                });


            } catch (Exception e) {

            }
        }
    }


    /**
     * Callback for taps on a line's selection circle; it receives the line's data position.
     */
    public interface OnclickToSelect {
        void OnClickToSel(int position);
    }

}
