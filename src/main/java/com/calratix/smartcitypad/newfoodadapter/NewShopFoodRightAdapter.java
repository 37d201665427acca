/*
 * Binds the right-hand goods list and edits the cart kept in a GreenDao store. On each bind it
 * loads the stored cart beans for the item through NewFoodDaoUtils and adds up their counts for
 * two count badges. The plus and minus buttons call addBuyNumber and removeBuyNumber. These
 * update, insert or delete the bean, refresh the row and post a BuyNumberChangeEvent carrying this
 * adapter's tag. A plus click on a package item (isTc) goes to the listener instead when one is
 * set. The image and the name area open a GoodsDetailDialog, and visibleImage toggles the pictures
 * for all rows.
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
import com.calratix.smartcitypad.newfoodfragment.NewFoodPackageHelper;
import com.calratix.smartcitypad.utils.StockUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewShopFoodRightAdapter extends CommonAdapter<NewShopFoodRightEntity> {

    /**
     * Receives plus clicks on package items. When it is null, those clicks go through addBuyNumber
     * like any other item.
     */
    private OnClickTcDataListener listener;
    private boolean visibleImage = true;
    private final NewFoodPackageHelper packageHelper;
    /**
     * Carried by every BuyNumberChangeEvent this adapter posts, so subscribers can tell which list
     * changed the cart.
     */
    private final String tag;

    public NewShopFoodRightAdapter(Context context,String tag,NewFoodPackageHelper packageHelper) {
        super(context,R.layout.item_food_right,new ArrayList<>());
        this.packageHelper = packageHelper;
        this.tag = tag;
    }

    public void setListener(OnClickTcDataListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final NewShopFoodRightEntity newShopFoodRightEntity, final int position) {

        ImageView view = holder.getView(R.id.iv_food_bg);
        // The picture is hidden or shown by visibleImage, but it is still loaded through
        // GlideUtils even when hidden.
        view.setVisibility(visibleImage?View.VISIBLE:View.GONE);
        GlideUtils.loadImage(view.getContext(),
                newShopFoodRightEntity.goodsPictureUrl, view);
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                GoodsDetailDialog detailDialog = new GoodsDetailDialog(mContext, newShopFoodRightEntity,packageHelper);
                detailDialog.show();
            }
        });
        holder.setOnClickListener(R.id.item_food_list_name_container, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                GoodsDetailDialog detailDialog = new GoodsDetailDialog(mContext, newShopFoodRightEntity,packageHelper);
                detailDialog.show();
            }
        });
        holder.setText(R.id.tx_food_name, newShopFoodRightEntity.goodsName);
        holder.setText(R.id.tx_money_food, "¥" + StringUtils.twoDecimal(newShopFoodRightEntity.goodsPrice));
        // hasStock picks which control is shown: fl_food_sk, which opens NewShopFoodDetailDialog2,
        // when true; the ll_foods_count group when false.
        boolean hasStock = newShopFoodRightEntity.hasStock();


        holder.setVisible(R.id.fl_food_sk, hasStock);
        holder.setVisible(R.id.ll_foods_count, !hasStock);

        holder.setOnClickListener(R.id.fl_food_sk, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                NewShopFoodDetailDialog2 detailDialog = new NewShopFoodDetailDialog2(mContext, newShopFoodRightEntity);
                detailDialog.show();
            }
        });

        // Sums the counts over every stored bean for this item. For example, beans holding 2 and 3
        // show 5. A null or empty result leaves 0, which hides both count badges.
        int foodCount = 0;
        List<NewShopFoodBean> data = NewFoodDaoUtils.getGoodList(newShopFoodRightEntity);
        if (data != null && data.size() > 0) {
            for (NewShopFoodBean folderBean : data) {
                foodCount = foodCount + folderBean.getFoodCount();
            }
        }
        //显示售卖列表
        holder.setVisible(R.id.tx_count_sk, hasStock && foodCount > 0);
        holder.setText(R.id.tx_count_sk, String.valueOf(foodCount));

        //显示购物车列表
        holder.setText(R.id.tx_food_count, String.valueOf(foodCount));
        holder.setVisible(R.id.tx_food_count, foodCount > 0);
        // The minus button is only shown for non-package items that already have a count, so
        // package items cannot be reduced from this row.
        holder.setVisible(R.id.iv_jian_food, foodCount > 0&&!newShopFoodRightEntity.isTc);

        holder.setOnClickListener(R.id.iv_jian_food, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // position is captured when the row is bound and is reused by the click until the
                // row is bound again.
                removeBuyNumber(position,newShopFoodRightEntity);
            }
        });

        holder.setOnClickListener(R.id.iv_food_jia, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The listener path needs both a non-null listener and a package item. Otherwise
                // the item is added directly, including package items when no listener is set.
                if (listener != null&&newShopFoodRightEntity.isTc) {
                    listener.getTcDataShops(newShopFoodRightEntity.id,position);
                }else {
                    addBuyNumber(position,newShopFoodRightEntity);
                }
            }
        });

    }

    /**
     * Needs facilityId > 0; otherwise it shows a centred toast asking for a table and stops. If no
     * bean is stored, nothing happens. A package item loses max(1, tcNum) units: for a count of 6
     * and tcNum 3 the result is 3, and for tcNum 0 it is 5.
     */
    public void removeBuyNumber(int position,NewShopFoodRightEntity newShopFoodRightEntity) {
        if (newShopFoodRightEntity.facilityId <= 0) {
            CommToast.showCenterMessage("请选择桌台");
            return;
        }

        NewShopFoodBean bean = NewFoodDaoUtils.queryGoods(newShopFoodRightEntity);
        if (bean == null)
            return;
        int foodCount = bean.getFoodCount();
        if (newShopFoodRightEntity.isTc) {
            foodCount = foodCount - Math.max(1, newShopFoodRightEntity.tcNum);
        } else {
            foodCount--;
        }

        bean.setFoodCount(foodCount);
        // Any result below 1 deletes the bean rather than storing zero or a negative count. For
        // example, a count of 2 minus a tcNum of 3 gives -1, and the bean is deleted.
        if (foodCount < 1) {
            GreenDaoUtils.getInstance().getDao().delete(bean);
        } else {
            GreenDaoUtils.getInstance().getDao().update(bean);
        }
        notifyItemChanged(position);
        BuyNumberChangeEvent event = new BuyNumberChangeEvent(tag);
        EventBus.getDefault().post(event);
    }

    public void addBuyNumber(  int position,NewShopFoodRightEntity newShopFoodRightEntity) {
        if (newShopFoodRightEntity.facilityId <= 0) {
            CommToast.showCenterMessage("请选择桌台");
            return;
        }
        // StockUtils.checkStock returning false ends the add before anything is read or written.
        if (!StockUtils.checkStock(newShopFoodRightEntity)){ //处理库存变化
            return;
        }
        NewShopFoodBean bean = NewFoodDaoUtils.queryGoods(newShopFoodRightEntity);
        boolean isHaveBean = true;
        // If nothing is stored yet, a bean is built from the entity, and isHaveBean switches the
        // later write from update to insert.
        if (bean == null) {
            isHaveBean = false;
            bean = StockUtils.entity2FoodBean(newShopFoodRightEntity);
        }
        int foodCount = bean.getFoodCount();
        if (newShopFoodRightEntity.isTc) {
            bean.setPackageId(newShopFoodRightEntity.id);
            // Package items add max(1, tcNum) units at once and are not checked against
            // availableNum.
            foodCount += Math.max(1, newShopFoodRightEntity.tcNum);
            bean.setFoodCount(foodCount);
            bean.setPackageTimeStamp(newShopFoodRightEntity.getPackageTimeStamp());
        } else {
            foodCount++;
            // Non-package items with stayGoodsId > 0 are capped at availableNum. With availableNum
            // 3 and 3 already stored, the new count of 4 triggers the toast and the method returns
            // with no write, refresh or event.
            if (newShopFoodRightEntity.stayGoodsId > 0
                && foodCount > newShopFoodRightEntity.availableNum) {
                ToastUitl.showShort("下单数量不能超过套餐剩余数量");
                return;
            }
            bean.setFoodCount(foodCount);
        }

        // Applies to both branches, so every add of such an item also refreshes stayGoodsId and
        // allNum on the bean.
        if (newShopFoodRightEntity.stayGoodsId > 0) {
            bean.setStayGoodsId(newShopFoodRightEntity.stayGoodsId);
            bean.setAllNum(newShopFoodRightEntity.allNum);
        }

        if (isHaveBean) {
            GreenDaoUtils.getInstance().getDao().update(bean);
        } else {
            GreenDaoUtils.getInstance().getDao().insert(bean);
        }
        // A negative position means no single row is known, so all rows are redrawn.
        if (position>= 0) {
            notifyItemChanged(position);
        }else {
            notifyDataSetChanged();
        }

        BuyNumberChangeEvent event = new BuyNumberChangeEvent(tag);
        EventBus.getDefault().post(event);

    }

    public interface OnClickTcDataListener {
        void getTcDataShops(int packageId,int position);
    }

    public void setNewData(List<NewShopFoodRightEntity> datas) {
        mDatas.clear();
        // A null list is treated as empty, which clears the adapter.
        mDatas.addAll(datas==null?new ArrayList<>():datas);
        notifyDataSetChanged();
    }

    public void changeVisibleState(){
        // Flips image visibility for every row and rebinds them all so that each convert applies
        // the new state.
        visibleImage = !visibleImage;
        notifyDataSetChanged();
    }

    public boolean getVisibleState(){
        return visibleImage;
    }
}
