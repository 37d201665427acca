/*
 * Shows the lines of a fast-food order cart in a RecyclerView, builds new cart lines from goods,
 * and turns cart lines into request maps. A line with detailId <= 0 has not been sent yet, while
 * detailId > 0 means the server already holds an order detail for it. Tapping an unsent row opens
 * its delete/edit menu by setting showMenu on that row only, and the menu buttons report to the
 * OnFoodOrderCartChangeListener. insert and mapperData add new lines at the top.
 * getOrderItemInsert collects the unsent lines, and findByStayGoodsId and queryStayGoodsCount look
 * lines up by stayGoodsId.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.GoodsEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快餐订单
 */
public class FoodOrderCartAdapter extends CommonAdapter<OrderDetailDOSEntity> {

    /**
     * Receives the delete and edit events fired from the row menus.
     */
    private OnFoodOrderCartChangeListener cartChangeListener;

    //删除  编辑  点菜（没有创建订单的编号）  下单（创建订单了，服务器有返回对应的编号）

    public FoodOrderCartAdapter(Context context) {
        // Starts with an empty list; rows arrive through setNewData or insert.
        super(context, R.layout.item_food_order_detail_dos, new ArrayList<>());
    }

    public void setCartChangeListener(OnFoodOrderCartChangeListener cartChangeListener) {
        this.cartChangeListener = cartChangeListener;
    }

    @Override
    protected void convert(ViewHolder holder, final OrderDetailDOSEntity orderDetailDOSEntity, final int position) {
        // A line with packageId > 0 belongs to a package and shows the package label.
        boolean isPackage = orderDetailDOSEntity.packageId > 0;
        holder.setVisible(R.id.order_detail_cart_tc_label, isPackage);
        // Numbering is 1-based, so position 0 shows "1. ".
        holder.setText(R.id.order_detail_cart_goods_index, (position + 1) + ". ");
        //标签显示
        //创建订单后，编辑，修改状态，不显示标签;等待状态=3退菜状态显示退标签
        TextView tabView = holder.getView(R.id.order_detail_cart_label_container);
        // A line not yet sent always gets "新" whatever its modifyStatus. A sent line shows "赠" for
        // modifyStatus 2, "退" for 3, and no label otherwise. Every branch sets both background and
        // visibility because a recycled row view would otherwise keep the previous row's label.
        if (orderDetailDOSEntity.detailId <= 0) {
            tabView.setText("新");
            GradientDrawable tabBackgroundDrawable = new GradientDrawable();
            tabBackgroundDrawable.setColor(Color.parseColor("#8cc8f9"));
            tabBackgroundDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 2));
            tabView.setBackground(tabBackgroundDrawable);
            tabView.setVisibility(View.VISIBLE);
        } else {
            if (orderDetailDOSEntity.modifyStatus == 2) {
                tabView.setText("赠");
                GradientDrawable tabBackgroundDrawable = new GradientDrawable();
                tabBackgroundDrawable.setColor(Color.parseColor("#FF9191"));
                tabBackgroundDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 2));
                tabView.setBackground(tabBackgroundDrawable);
                tabView.setVisibility(View.VISIBLE);
            } else if (orderDetailDOSEntity.modifyStatus == 3) {
                tabView.setText("退");
                GradientDrawable tabBackgroundDrawable = new GradientDrawable();
                tabBackgroundDrawable.setColor(Color.parseColor("#D285FD"));
                tabBackgroundDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 2));
                tabView.setBackground(tabBackgroundDrawable);
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabView.setBackground(null);
                tabView.setVisibility(View.GONE);
            }
        }
        // The remark row is hidden when goodsSpecRemarks is null or empty.
        holder.setVisible(R.id.order_detail_cart_remark_container, !TextUtils.isEmpty(orderDetailDOSEntity.goodsSpecRemarks));
        holder.setText(R.id.order_detail_cart_remarks, orderDetailDOSEntity.goodsSpecRemarks);
        holder.setText(R.id.order_detail_cart_stock_name, orderDetailDOSEntity.stockName);
        // The spec name is hidden when it is empty or the placeholder "-".
        holder.setVisible(R.id.order_detail_cart_stock_name, !(TextUtils.isEmpty(orderDetailDOSEntity.stockName) || TextUtils.equals("-", orderDetailDOSEntity.stockName)));

        holder.setText(R.id.order_detail_cart_goods_name, orderDetailDOSEntity.goodsSpecName);
        holder.setText(R.id.order_detail_cart_num, ("x" + orderDetailDOSEntity.sellNum));

        // Shows modifyPrice rather than unitPrice; mapperData starts the two equal.
        holder.setText(R.id.order_detail_cart_price, ("￥" + MathHelper.decimalFormat(orderDetailDOSEntity.modifyPrice)));
        //删除  编辑
        holder.setVisible(R.id.order_detail_cart_menu_container, orderDetailDOSEntity.showMenu);
        // Removes the line from mDatas, reports it to the listener, then refreshes every row so
        // the "n. " numbering of the later rows shifts up.
        holder.setOnClickListener(R.id.order_detail_cart_item_delete, (v -> {
            mDatas.remove(position);
            cartChangeListener.deleteItem(orderDetailDOSEntity);
            notifyDataSetChanged();
        }));
        // Closes this row's menu before passing the line and its position to the listener; nothing
        // is passed if no listener is set.
        holder.setOnClickListener(R.id.order_detail_cart_item_edit, (v -> {
            orderDetailDOSEntity.showMenu = false;
            notifyItemChanged(position, orderDetailDOSEntity);
            NullSafeObject.execute(cartChangeListener, listener -> {
                listener.editItem(orderDetailDOSEntity, position);
            });
        }));
        //已点菜的商品不能进入编辑的tab
        holder.getConvertView().setOnClickListener((v -> {
            // Sent lines only get a toast and never open the menu.
            if (orderDetailDOSEntity.detailId > 0) {
                ToastUitl.showShort("不能操作已出菜的菜品!");
                return;
            }
            // Clears showMenu on every line first so at most one menu is open, then redraws all
            // rows so the old menu disappears.
            for (OrderDetailDOSEntity detailDOS : mDatas) {
                detailDOS.showMenu = false;
            }
            orderDetailDOSEntity.showMenu = true;
            notifyItemRangeChanged(0, mDatas.size());
        }));
    }

    /**
     * Replaces the contents in place and keeps the same mDatas list; addAll throws if newData is
     * null.
     */
    public void setNewData(List<OrderDetailDOSEntity> newData) {
        mDatas.clear();
        mDatas.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * New lines go to index 0, so the newest line appears first as "1. ".
     */
    public void insert(GoodsEntity entity, int sellNum) {
        mDatas.add(0, mapperData(entity, sellNum));
        notifyDataSetChanged();
    }

    /**
     * Same as the two-argument insert with a sellNum of 1.
     */
    public void insert(GoodsEntity entity) {
        mDatas.add(0, mapperData(entity, 1));
        notifyDataSetChanged();
    }

    /**
     * Price, spec id and spec name come from the matching spec when the goods has specs, and from
     * the goods itself otherwise. modifyPrice always starts equal to unitPrice.
     */
    public OrderDetailDOSEntity mapperData(GoodsEntity entity, int sellNum) {
        List<GoodsEntity.StockEntity> stocks = SafeObject.getList(entity.orderDishesSpecDOS);
        OrderDetailDOSEntity orderDetailDOSEntity = new OrderDetailDOSEntity();
        // For stay goods, availableNum takes the same value as the sellNum passed in.
        if (entity.stayGoodsId > 0) {//暂存商品，设置剩余可售数量
            orderDetailDOSEntity.availableNum = sellNum;
        }
        if (!stocks.isEmpty()) {
            //有规格时取价格匹配的规格
            GoodsEntity.StockEntity stockEntity = stocks.get(findStockIndex(entity));
            orderDetailDOSEntity.goodsSpecId = stockEntity.goodsSpecId;
            orderDetailDOSEntity.unitPrice = stockEntity.unitPrice;
            orderDetailDOSEntity.stockName = stockEntity.stockName;
            orderDetailDOSEntity.modifyPrice = stockEntity.unitPrice;
        } else {
            orderDetailDOSEntity.goodsSpecId = entity.goodsSpecId;
            orderDetailDOSEntity.stockName = entity.stockName;
            orderDetailDOSEntity.unitPrice = entity.unitPrice;
            orderDetailDOSEntity.modifyPrice = entity.unitPrice;
        }
        //暂存商品编号
        orderDetailDOSEntity.stayGoodsId = entity.stayGoodsId;
        //原始商品编号
        orderDetailDOSEntity.goodsId = entity.goodsId;
        //原始商品单位编号
        orderDetailDOSEntity.unitId = entity.unitId;
        orderDetailDOSEntity.priceChangeStatus = entity.priceChangeStatus;
        //商品名称
        orderDetailDOSEntity.goodsSpecName = entity.goodsName;
        //销售数量
        orderDetailDOSEntity.sellNum = sellNum;
        // Keeps the spec list used above on the new line.
        orderDetailDOSEntity.stocks = stocks;
        return orderDetailDOSEntity;
    }

    /**
     * Returns the index of the first spec whose unitPrice equals goodsPrice, or 0 when none
     * matches. It reads orderDishesSpecDOS directly, so mapperData calls it only after checking
     * that the list is non-empty.
     */
    private int findStockIndex(GoodsEntity entity) {
        List<GoodsEntity.StockEntity> stocks = entity.orderDishesSpecDOS;
        for (int i = 0; i < stocks.size(); i++) {
            GoodsEntity.StockEntity stockEntity = stocks.get(i);
            boolean isGoodsPrice = (entity.goodsPrice == stockEntity.unitPrice);
            if (isGoodsPrice) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds the request items for lines not yet sent and skips sent ones, so a cart with only
     * sent lines gives an empty list.
     */
    public List<Map<String, Object>> getOrderItemInsert() {
        List<Map<String, Object>> result = new ArrayList<>();
        for (OrderDetailDOSEntity entity : mDatas) {
            if (entity.detailId > 0) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            // The package keys and stayGoodsId are added only when their ids are positive. The
            // remaining keys are always present, even when their values are null.
            if (entity.packageId > 0) {
                map.put("packageId", entity.packageId);
                map.put("packageTimeStamp", entity.packageTimeStamp);
            }
            if (entity.stayGoodsId > 0) {
                map.put("stayGoodsId", entity.stayGoodsId);
            }
            map.put("goodsId", entity.goodsId);
            map.put("goodsSpecId", entity.goodsSpecId);
            map.put("goodsSpecName", entity.goodsSpecName);
            map.put("stockName", entity.stockName);
            map.put("goodsSpecRemarks", entity.goodsSpecRemarks);
            map.put("modifyPrice", entity.modifyPrice);
            map.put("modifyStatus", entity.modifyStatus);
            map.put("sellNum", entity.sellNum);
            map.put("unitId", entity.unitId);
            map.put("unitPrice", entity.unitPrice);
            result.add(map);
        }
        return result;
    }

    /**
     * Index of the first unsent line with the given stayGoodsId, as computed by
     * CollectionCompat.indexOf.
     */
    public int findByStayGoodsId(int stayGoodsId) {
        return CollectionCompat.indexOf(mDatas, new FilterExpressionAdapter<OrderDetailDOSEntity>() {
            @Override
            public boolean filter(OrderDetailDOSEntity item) {
                return item.stayGoodsId == stayGoodsId && item.detailId <= 0;
            }
        });
    }

    //查询暂存商品的数量
    public int queryStayGoodsCount(int stayGoodsId) {
        // Sums sellNum over sent lines only, the opposite filter from findByStayGoodsId. For
        // example, sent lines with 2 and 3 plus an unsent line with 1 give 5.
        int count = 0;
        for (OrderDetailDOSEntity orderDetailDOSEntity : mDatas) {
            if (orderDetailDOSEntity.detailId > 0 && orderDetailDOSEntity.stayGoodsId == stayGoodsId) {
                count = count + orderDetailDOSEntity.sellNum;
            }
        }
        return count;
    }

    /**
     * deleteItem fires after the line has already left the list; editItem also receives the row's
     * position.
     */
    public interface OnFoodOrderCartChangeListener {
        void editItem(OrderDetailDOSEntity orderDetailDOSEntity, int position);

        void deleteItem(OrderDetailDOSEntity orderDetailDOSEntity);
    }
}
