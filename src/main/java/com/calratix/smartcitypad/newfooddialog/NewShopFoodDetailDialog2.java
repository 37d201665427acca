/*
 * Shows one product's image, name, specs and price, and keeps a local cart up to date. The cart is
 * stored in GreenDao, one row per product, table (facilityId) and spec. onCreate loads a blurred
 * background and the main image, hides the count and spec areas when no table is set, builds the
 * spec tags, and shows spec 0's price and cart count. The add and minus buttons read the adapter's
 * selected position, update, insert or delete the matching row, refresh the counter through
 * queryCount, and post BuyNumberChangeEvent. queryCount also copies the stored count into the spec
 * entry's buyCount.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.data.db.NewShopFoodBeanDao;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.BlurTransformation;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;
import com.calratix.smartcitypad.newfoodadapter.NewFlowlayoutGuiGeAdapter2;
import com.calratix.smartcitypad.utils.StockUtils;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;
import com.calratix.smartcitypad.view.flowlayout.OnTagSelectListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情对话框
 */
public class NewShopFoodDetailDialog2 extends Dialog {

    private final Context context;
    /**
     * The product and its spec list; buyCount on each spec is rewritten from the cart by
     * queryCount.
     */
    private final NewShopFoodRightEntity dataBean;
    private FlowTagLayout flowTagLayout;
    private NewFlowlayoutGuiGeAdapter2 newFlowlayoutGuiGeAdapter;
    private TextView priceTextView;
    private TextView addOrderTextView;
    private TextView countTextView;
    private LinearLayout countContainer;

    public NewShopFoodDetailDialog2(Context context, NewShopFoodRightEntity dataBean) {
        super(context, R.style.circle_base_dialog_style);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        this.context = context;

        this.dataBean = dataBean;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_food_details2);

        priceTextView = findViewById(R.id.tx_money_details);

        addOrderTextView = findViewById(R.id.tx_food_add);

        countContainer = findViewById(R.id.ll_count);

        countTextView = findViewById(R.id.tx_count_detail);

        flowTagLayout = findViewById(R.id.fl_guige);

        // The plus icon is sized to a z50 square; setCompoundDrawablesRelative keeps these bounds,
        // so the icon sits at the start of the add label.
        Drawable drawable = this.context.getResources().getDrawable(R.mipmap.jia_food);

        if (drawable != null) {

            int width = this.context.getResources().getDimensionPixelOffset(R.dimen.z50);
            drawable.setBounds(0, 0, width, width);

            addOrderTextView.setCompoundDrawablesRelative(drawable, null, null, null);
        }

        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                NewShopFoodDetailDialog2.this.dismiss();
            }
        });

        ImageView ivBg = findViewById(R.id.iv_dialog_bg);

        ImageView ivFoodDetail = findViewById(R.id.iv_food_detail);

        TextView txFoodName = findViewById(R.id.tx_name_food);


        // Blur radius 25 with a 1000 ms cross-fade for the backdrop; the same URL is loaded again
        // below for the sharp image.
        Glide.with(context).asBitmap()   //asBitmap()可以让它只执行图片的加载，后面就再也没Gif什么事了
                .load(dataBean.goodsPictureUrl)
                .transform(new BlurTransformation(context, 25))
                .transition(BitmapTransitionOptions.withCrossFade(1000))
                .into(ivBg);

        Glide.with(context)
                .load(dataBean.goodsPictureUrl)
                .error(R.mipmap.fengge1_bg_img)//加载错误站位图
                .placeholder(R.mipmap.fengge1_bg_img)//加载等待站位图
                .centerCrop()
                .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))//淡出动画
                .into(ivFoodDetail);

        txFoodName.setText(dataBean.goodsName);


        // This local shadows the field but finds the same ll_count view, so setting visibility
        // here also affects the view the field holds.
        View countContainer = findViewById(R.id.ll_count);

        View skContainer = findViewById(R.id.ll_sk);

        // Without a table (facilityId ≤ 0) both areas become INVISIBLE, which hides them but keeps
        // their layout space.
        countContainer.setVisibility(dataBean.facilityId > 0 ? View.VISIBLE : View.INVISIBLE);
        skContainer.setVisibility(dataBean.facilityId > 0 ? View.VISIBLE : View.INVISIBLE);


        // setStockList must run first because itemChange and the add and minus buttons use the
        // adapter it creates.
        setStockList();
        itemChange(0);

        // itemChange(0) has already called queryCount(0) inside its try block, so this second call
        // repeats it outside the try.
        queryCount(0);

        initListener();
    }

    private void initListener() {
        // The text button and the plus icon both run addBuyCount.
        addOrderTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                addBuyCount();
            }
        });

        findViewById(R.id.iv_jia_detail).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                addBuyCount();

            }
        });


        findViewById(R.id.iv_jian_detail).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                removeBuyCount();
            }
        });


    }


    /**
     * 移除已购买的数量
     */
    private void removeBuyCount() {
        if (dataBean.facilityId <= 0) {
            CommToast.showCenterMessage("请选择桌台");
            return;
        }

        // The spec to change is the adapter's selected position, not a value held in this dialog.
        int position = newFlowlayoutGuiGeAdapter.getPosition();

        NewShopFoodBean foodBean = queryGoods(position);
        if (foodBean == null) {
            //因为按钮肯定是显示，所以不会出现这种情况
            return;
        }

        // The count is decremented before the choice: 3 becomes 2 and the row is updated, while 1
        // becomes 0 and the row is deleted.
        int count = foodBean.getFoodCount() - 1;
        foodBean.setFoodCount(count);
        if (count >= 1) {
            GreenDaoUtils.getInstance().getDao().update(foodBean);

        } else {
            GreenDaoUtils.getInstance().getDao().delete(foodBean);
        }

        queryCount(position);

        EventBus.getDefault().post(new BuyNumberChangeEvent());
    }

    /**
     * 添加要购买商品的数量
     */

    private void addBuyCount() {
        if (dataBean.facilityId <= 0) {
            CommToast.showCenterMessage("请选择桌台");
            return;
        }

        int position = newFlowlayoutGuiGeAdapter.getPosition();

        // If the stock check fails, nothing is written and no event is posted.
        if (!StockUtils.checkStock(dataBean, position)) {
            return;
        }

        NewShopFoodBean foodBean = queryGoods(position);

        boolean isExist = foodBean != null;

        if (foodBean == null) {
            // For a spec not yet in the cart, a new row is built from the entity; its starting
            // count comes from entity2FoodBean, and the +1 below is added to it.
            foodBean = StockUtils.entity2FoodBean(dataBean, position);
        }

        int count = foodBean.getFoodCount() + 1;

        // Package items cannot go past availableNum. For example, with availableNum 3 and 3
        // already in the cart, count 4 is rejected with a toast and nothing is saved.
        if (dataBean.stayGoodsId > 0 && count > dataBean.availableNum) {

            ToastUitl.showShort("下单数量不能超过套餐剩余数量");
            return;
        }

        foodBean.setFoodCount(count);

        if (dataBean.stayGoodsId > 0) {
            foodBean.setStayGoodsId(dataBean.stayGoodsId);
            foodBean.setAllNum(dataBean.allNum);
        }


        // Existing rows are updated and new ones inserted, chosen by the lookup made before the
        // bean was built.
        if (isExist) {
            GreenDaoUtils.getInstance().getDao().update(foodBean);
        } else {
            GreenDaoUtils.getInstance().getDao().insert(foodBean);
        }
        queryCount(position);
        EventBus.getDefault().post(new BuyNumberChangeEvent());

    }

    private NewShopFoodBean queryGoods(int position) {

        // get(position) needs a valid spec index; unique() returns null when no cart row matches
        // the product, table and spec.
        NewShopFoodRightEntity.DishesSpecDOS specDOS = dataBean.orderDishesSpecDOS.get(position);

        //查询购物车内该规格的菜品
        GreenDaoUtils.getInstance().getDao();
        return GreenDaoUtils.getInstance().getDao().queryBuilder()
                .where(
                        NewShopFoodBeanDao.Properties.FoodId.eq(dataBean.goodsId),
                        NewShopFoodBeanDao.Properties.DeviceId.eq(dataBean.facilityId),
                        NewShopFoodBeanDao.Properties.GuigeId.eq(specDOS.goodsSpecId))
                .build()
                .unique();


    }

    /**
     * With no table the add button always shows; otherwise a stored count above 0 shows the
     * counter, and a missing or zero row resets buyCount to 0.
     */
    private void queryCount(int position) {
        if (dataBean.facilityId > 0) {
            GreenDaoUtils.getInstance().getDao();
            NewShopFoodBean data = queryGoods(position);
            if (data != null && data.getFoodCount() > 0) {
                switchBottomContainer(false);
                countTextView.setText(String.valueOf(data.getFoodCount()));
                dataBean.orderDishesSpecDOS.get(position).buyCount = data.getFoodCount();
            } else {
                switchBottomContainer(true);
                dataBean.orderDishesSpecDOS.get(position).buyCount = 0;
            }
        } else {
            switchBottomContainer(true);
        }

    }

    /**
     * Exactly one of the add button and the counter is visible: the other is GONE.
     */
    private void switchBottomContainer(boolean isShowAdd) {
        addOrderTextView.setVisibility(isShowAdd ? View.VISIBLE : View.GONE);
        countContainer.setVisibility(isShowAdd ? View.GONE : View.VISIBLE);
    }

    /*
     * 显示规格列表
     * */
    private void setStockList() {
        // Mode 1 is passed to setTagCheckedMode; on selection the price and count are refreshed
        // first, then the adapter records the position that the buttons read later.
        flowTagLayout.setTagCheckedMode(1);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                itemChange(position);
                newFlowlayoutGuiGeAdapter.setSelected(position);
            }
        });
        newFlowlayoutGuiGeAdapter = new NewFlowlayoutGuiGeAdapter2(context);
        flowTagLayout.setAdapter(newFlowlayoutGuiGeAdapter);
        newFlowlayoutGuiGeAdapter.onlyAddAll(dataBean.orderDishesSpecDOS);

    }

    private void itemChange(int position) {
        // An exception, such as get(0) on an empty spec list, is caught and printed, leaving the
        // price label unset.
        try {
            NewShopFoodRightEntity.DishesSpecDOS sellSpecDOS = dataBean.orderDishesSpecDOS.get(position);
            priceTextView.setText("¥ " + StringUtils.twoDecimal(sellSpecDOS.unitPrice));
            queryCount(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();


        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Wrap-content sizing, paired with the horizontal gravity set in the constructor.
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
        }
    }
}
