/*
 * Shows package goods as grid cells with image, name, price and the quantity already in the cart.
 * The cart quantity is summed from the rows returned by NewFoodDaoUtils. The plus and minus
 * buttons change that quantity through the GreenDao store, refresh the cell and post
 * BuyNumberChangeEvent so other views can recount. isActivation, fixed at construction, controls
 * whether the detail dialog opens and whether the used-count and sold-out views appear.
 * visibleImage shows or hides the images on every cell at once.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galdara.cosmetology.util.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.NewFoodDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;
import com.calratix.smartcitypad.goods.GoodsDetailDialog;
import com.calratix.smartcitypad.newfooddialog.BuyNumberChangeEvent;
import com.calratix.smartcitypad.newfooddialog.NewShopFoodDetailDialog2;
import com.calratix.smartcitypad.utils.StockUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 套餐已激活
 */
public class ActivationAdapter extends CommonAdapter<NewShopFoodRightEntity> {
    private final String tag;

    /**
     * When it is set and the item is a package (isTc), the plus button hands the package id to
     * this listener instead of adding to the cart.
     */
    private NewShopFoodRightAdapter.OnClickTcDataListener listener;
    /**
     * Starts true, and only changeVisibleState flips it.
     */
    private boolean visibleImage = true;
    private boolean isActivation;

    public ActivationAdapter(Context context, String tag,boolean isActivation) {
        super(context, R.layout.item_foodmember_activation,new ArrayList<>());
        this.tag = tag;
        this.isActivation = isActivation;
    }

    public void setListener(NewShopFoodRightAdapter.OnClickTcDataListener listener){
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, NewShopFoodRightEntity newShopFoodRightEntity, int position) {
        ImageView iv_food_bg = holder.getView(R.id.iv_food_bg);
        iv_food_bg.setVisibility(visibleImage ? View.VISIBLE : View.GONE);
        GlideUtils.loadImage(iv_food_bg.getContext(), newShopFoodRightEntity.goodsPictureUrl, iv_food_bg);
        iv_food_bg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(isActivation) {
                    new GoodsDetailDialog(mContext, newShopFoodRightEntity,null).show();
                }
            }
        });

        holder.setOnClickListener(R.id.item_food_list_name_container, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(isActivation) {
                    new GoodsDetailDialog(mContext, newShopFoodRightEntity,null).show();
                }
            }
        });

        holder.setText(R.id.tx_food_name, newShopFoodRightEntity.goodsName);
        holder.setText(R.id.tx_money_food, "¥" + StringUtils.twoDecimal(newShopFoodRightEntity.goodsPrice));

        // hasStock picks one of two views: fl_food_sk, which opens the detail dialog, or
        // ll_foods_count.
        boolean isFullStock = newShopFoodRightEntity.hasStock();
        holder.setVisible(R.id.fl_food_sk, isFullStock);
        holder.setVisible(R.id.ll_foods_count, !isFullStock);

        holder.setOnClickListener(R.id.fl_food_sk, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                new NewShopFoodDetailDialog2(mContext,newShopFoodRightEntity).show();
            }
        });
        // 购物车中的商品数量
        List<NewShopFoodBean> noActivatopnBeans = NewFoodDaoUtils.getGoodList(newShopFoodRightEntity);
        // Adds up foodCount over every matching cart row. A null or empty result counts as 0.
        int foodCountAll =0;
        if (noActivatopnBeans!=null&&noActivatopnBeans.size()>0){
            for (NewShopFoodBean newShopFoodBean:noActivatopnBeans) {
                foodCountAll +=  newShopFoodBean.getFoodCount();
            }
        }
        holder.setText(R.id.tx_count_sell, "x " + newShopFoodRightEntity.allNum);
        // Used portions are allNum minus availableNum. For example, allNum 5 and availableNum 3
        // shows "(已使用2份)". The label is hidden when the result is 0 or less, or when the package
        // is not activated.
        int count = newShopFoodRightEntity.allNum-newShopFoodRightEntity.availableNum;
        holder.setText(R.id.tx_count_already, "(已使用"+(count)+"份)");
        holder.setVisible(R.id.tx_count_already,isActivation && !(count <=0));
        // item_rl is shown only for an activated package with nothing left to use.
        holder.setVisible(R.id.item_rl,isActivation && newShopFoodRightEntity.availableNum==0);
        holder.setVisible(R.id.tx_count_sk, isFullStock && foodCountAll >0);
        holder.setText(R.id.tx_count_sk, String.valueOf(foodCountAll));
        holder.setText(R.id.tx_food_count, String.valueOf(foodCountAll));
        holder.setVisible(R.id.tx_food_count, foodCountAll >0);
        // Packages never get the minus button. They are removed only through removeBuyNumber being
        // called directly.
        holder.setVisible(R.id.iv_jian_food, foodCountAll >0&&!newShopFoodRightEntity.isTc);
        holder.setVisible(R.id.item_fl,isActivation);
        holder.setVisible(R.id.item_view,!isActivation);
        holder.setOnClickListener(R.id.iv_jian_food, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                removeBuyNumber(position, newShopFoodRightEntity);
            }
        });
        holder.setOnClickListener(R.id.iv_food_jia, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(listener != null && newShopFoodRightEntity.isTc) {
                    listener.getTcDataShops(newShopFoodRightEntity.id,position);
                }else {
                    addBuyNumber(position, newShopFoodRightEntity);
                }
            }
        });
    }

    /***
     * 减少购物车的商品数量
     * @param position  该商品此时处于recyclerview中的index
     */
    public void removeBuyNumber(int position,NewShopFoodRightEntity newShopFoodRightEntity) {

        // A facilityId of 0 or less means no table is chosen. The cart is left untouched and a
        // toast is shown.
        if (newShopFoodRightEntity.facilityId <= 0) {
            CommToast.showCenterMessage("请选择桌台");
            return;
        }

        // With no cart row there is nothing to decrease, and no event is posted.
        NewShopFoodBean newShopFoodBean = NewFoodDaoUtils.queryGoods(newShopFoodRightEntity);
        if (newShopFoodBean == null) {
            return;
        }
        int foodCount = newShopFoodBean.getFoodCount();
        // A package drops by tcNum, but by at least 1. For example, count 4 and tcNum 2 gives 2,
        // and the row is updated. Count 2 and tcNum 2 gives 0, and the row is deleted.
        if(newShopFoodRightEntity.isTc){
            foodCount -= Math.max(1,newShopFoodRightEntity.tcNum);
        }else {
            foodCount -= 1;
        }
        newShopFoodBean.setFoodCount(foodCount);
        // A cart row is kept only while its count is at least 1.
        if (foodCount >= 1) {
            GreenDaoUtils.getInstance().getDao().update(newShopFoodBean);
        } else {
            GreenDaoUtils.getInstance().getDao().delete(newShopFoodBean);
        }
        notifyItemChanged(position);

        EventBus.getDefault().post(new BuyNumberChangeEvent());
    }

    /***
     * 增加购物车中的商品数量
     * @param position      该商品此时处于recyclerview中的index
     * @param newShopFoodRightEntity 该商品
     */
    public void addBuyNumber(int position, NewShopFoodRightEntity newShopFoodRightEntity) {
        // A used-up package is ignored silently, before the table check, so no toast appears.
        if(newShopFoodRightEntity.availableNum==0){
            return;
        }

        if (newShopFoodRightEntity.facilityId <= 0) {
            CommToast.showCenterMessage("请选择桌台");
            return;
        }

        if (!StockUtils.checkStock(newShopFoodRightEntity)) {
            return;
        }

        NewShopFoodBean existEntity;
        boolean dbEntity;
        // Reuses the existing cart row, or builds a new one from the entity. dbEntity remembers
        // which one it was, so the save below chooses update or insert.
        existEntity = NewFoodDaoUtils.queryGoods(newShopFoodRightEntity);
        dbEntity = existEntity != null;
        if (existEntity == null) {
            existEntity = StockUtils.entity2FoodBean(newShopFoodRightEntity);
        }

        // 更新餐品点餐的数量
        int foodCount = existEntity.getFoodCount();
        // A package adds tcNum, but at least 1, and stamps the row with the package id and the
        // package's time stamp. The availableNum cap below does not apply to this branch.
        if(newShopFoodRightEntity.isTc){
            existEntity.setPackageId(newShopFoodRightEntity.id);
            foodCount += Math.max(1,newShopFoodRightEntity.tcNum);
            //商品的有效时间戳(获取当前套餐中商品的有效时间戳)
            existEntity.setPackageTimeStamp(newShopFoodRightEntity.getPackageTimeStamp());
        }else {
            foodCount += 1;
            // For goods with stayGoodsId above 0, the new count may not exceed availableNum. For
            // example, with availableNum 3 and count 3, count becomes 4, the toast is shown and
            // nothing is saved.
            if(newShopFoodRightEntity.stayGoodsId >0){
                if(foodCount>newShopFoodRightEntity.availableNum) {
                    ToastUitl.showShort("下单数量不能超过套餐剩余数量");
                    return;
                }
            }
        }
        existEntity.setFoodCount(foodCount);
        if(newShopFoodRightEntity.stayGoodsId >0){
            existEntity.setStayGoodsId(newShopFoodRightEntity.stayGoodsId);
            existEntity.setAllNum(newShopFoodRightEntity.allNum);
        }

        if (dbEntity) {
            GreenDaoUtils.getInstance().getDao().update(existEntity);
        } else {
            GreenDaoUtils.getInstance().getDao().insert(existEntity);
        }


        // A negative position, meaning the caller has no row index, falls back to a full refresh.
        if (position >= 0) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }

        EventBus.getDefault().post(new BuyNumberChangeEvent());
    }

    public void setNewData(List<NewShopFoodRightEntity> data) {
        mDatas.clear();
        // A null list is treated as empty.
        mDatas.addAll(data == null ? new ArrayList<>() : data);
        notifyDataSetChanged();
    }

    public void changeVisibleState() {
        visibleImage = !visibleImage;
        notifyDataSetChanged();
    }

    public boolean getVisibleState() {
        return visibleImage;
    }

    /**
     * Callback that receives a package id and the row position.
     */
    public interface OnClickTcDataListener {
        void getTcDataShops(int shopId,int position);
    }
}
