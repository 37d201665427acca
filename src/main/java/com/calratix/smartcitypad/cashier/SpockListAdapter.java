/*
 * Backs a RecyclerView that shows one spokesperson code's offer. Each row's integer type selects
 * one of three delegates. Type 0 is a plain title, type 1 is a goods row with price and selection
 * highlight, and type 2 is a whole-order discount row. setNewData rebuilds the rows, always
 * starting with a title or message row. A discount method of 1 then adds one discount row, and a
 * method of 3 adds the entity's goods list. For a method of 3, each goods row is marked selected
 * when the given order contains that goods. A null entity or any other method yields a single
 * message row.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;
import com.calratix.smartcitypad.config.MathHelper;

import java.util.ArrayList;

//代言人优惠列表：标题、整单折扣和商品项
public class SpockListAdapter extends MultiItemTypeAdapter<SpokespersonEntity.SpockListEntity> {

    /**
     * Holds the entity last passed to setNewData, null included, so callers can read back which
     * offer is shown.
     */
    private SpokespersonEntity spokespersonEntity;

    public SpockListAdapter(Context context) {
        super(context, new ArrayList<SpokespersonEntity.SpockListEntity>());

        // Delegate for type 1 goods rows, filled from each SpockListEntity of a method 3 offer.
        addItemViewDelegate(new ItemViewDelegate<SpokespersonEntity.SpockListEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_spock_person_goods;
            }

            @Override
            public boolean isForViewType(SpokespersonEntity.SpockListEntity item, int position) {
                return item.type == 1;
            }

            @Override
            public void convert(ViewHolder holder, SpokespersonEntity.SpockListEntity entity, int position) {
                holder.setVisible(R.id.checkImg, entity.select);
                holder.setText(R.id.goodsName, entity.entityName + "x" + entity.number);
                holder.setText(R.id.stockInfo, entity.stockName + "单价￥" + MathHelper.decimalFormat(Double.valueOf(entity.goodsPrice)));
                // The row total is number times unit price; for example, 3 × 12.5 gives 37.5
                // before MathHelper formats it.
                holder.setText(R.id.goodsPrice, "￥" + MathHelper.decimalFormat(Double.valueOf(entity.number * entity.goodsPrice)));
                // The background is cleared explicitly because recycled views can still carry the
                // highlight from a previously selected row.
                if (entity.select) {
                    holder.getConvertView().setBackgroundResource(R.drawable.bg_spock_person_good);
                } else {
                    holder.getConvertView().setBackground(null);
                }
            }
        });

        addItemViewDelegate(new ItemViewDelegate<SpokespersonEntity.SpockListEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_payment_member_coupon;
            }

            @Override
            public boolean isForViewType(SpokespersonEntity.SpockListEntity item, int position) {
                return item.type == 2;
            }

            @Override
            public void convert(ViewHolder holder, SpokespersonEntity.SpockListEntity entity, int position) {
                // The selection mark on the discount row is always shown; this row has no
                // unselected state.
                holder.setVisible(R.id.couponSelect, true);
                holder.setText(R.id.couponName, entity.entityName);
            }
        });

        addItemViewDelegate(new ItemViewDelegate<SpokespersonEntity.SpockListEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_spock_person_title;
            }

            @Override
            public boolean isForViewType(SpokespersonEntity.SpockListEntity item, int position) {
                // Rows that setNewData creates without assigning a type must have type 0 to be
                // drawn by this delegate as titles or messages.
                return item.type == 0;
            }

            @Override
            public void convert(ViewHolder holder, SpokespersonEntity.SpockListEntity entity, int position) {
                ((TextView) holder.getConvertView()).setText(entity.entityName);
            }
        });
    }

    public SpokespersonEntity getSpokespersonEntity() {
        return spokespersonEntity;
    }

    public void setNewData(FoodOrderDetailEntity detailEntity, SpokespersonEntity entity) {
        spokespersonEntity = entity;
        // The backing list is cleared in place, and each branch calls notifyDataSetChanged after
        // adding its rows.
        mDatas.clear();
        if (entity == null) {
            SpokespersonEntity.SpockListEntity item = new SpokespersonEntity.SpockListEntity();
            item.entityName = "未查询到有效代言人码";
            mDatas.add(item);
            notifyDataSetChanged();
        } else if (entity.spokesmanPreMethod == 1) {
            //折扣
            SpokespersonEntity.SpockListEntity item = new SpokespersonEntity.SpockListEntity();
            item.entityName = entity.businessName;
            mDatas.add(item);

            item = new SpokespersonEntity.SpockListEntity();
            // The shown rate is beneficiary divided by 10; for example, a beneficiary of 80 gives
            // a quotient of 8.
            item.entityName = "整单折扣" + entity.beneficiary / 10 + "折";
            item.type = 2;
            mDatas.add(item);
            notifyDataSetChanged();
        } else if (entity.spokesmanPreMethod == 3) {
            SpokespersonEntity.SpockListEntity item = new SpokespersonEntity.SpockListEntity();
            item.entityName = entity.businessName;
            mDatas.add(item);
            // Mutates the caller's spockList items in place, setting type and select. The adapter
            // then holds those same objects, not copies.
            for (SpokespersonEntity.SpockListEntity sub : entity.spockList) {
                sub.type = 1;
                sub.select = checkSelect(detailEntity, sub);
            }
            mDatas.addAll(entity.spockList);
            notifyDataSetChanged();
        } else {
            // Any discount method other than 1 or 3 shows the same message row as a null entity.
            SpokespersonEntity.SpockListEntity item = new SpokespersonEntity.SpockListEntity();
            item.entityName = "未查询到有效代言人码";
            mDatas.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * True when an order line matches goodsId by goods id or spec id. Lines with modifyStatus ≥ 2
     * are skipped.
     */
    private boolean checkSelect(FoodOrderDetailEntity detailEntity, SpokespersonEntity.SpockListEntity entity) {
        // Without an order, no goods row is shown as selected.
        if (detailEntity == null) {
            return false;
        }
        for (OrderDetailDOSEntity item : detailEntity.orderDetailDOS) {
            if (item.modifyStatus >= 2) {
                continue;
            }
            // The offer's goodsId is matched against both the line's goods id and its spec id, so
            // one offer entry can match either level.
            if (entity.goodsId == item.goodsId || entity.goodsId == item.goodsSpecId) {
                return true;
            }
        }
        return false;
    }
}
