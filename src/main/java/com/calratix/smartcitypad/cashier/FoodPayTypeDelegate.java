/*
 * Shows a fixed horizontal row of payment methods and tracks one selected entry. The constructor
 * builds seven entries and attaches a MenuAdapter to the RecyclerView. A tap, or a call to
 * selectByType, sets select on the chosen entry, clears the rest and notifies the
 * OnPayTypeChangeListener. getPayment reads the selected entry, and getPayments and
 * getBillPayments turn it into a one-element payment list, or an empty list for combined payment.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeEntity;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;
import com.calratix.smartcitypad.cashier.data.PaymentTypeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快餐支付方式
 */
public class FoodPayTypeDelegate {

    /**
     * Holds both the payment entries and their selection flags.
     */
    private final MenuAdapter adapter;

    /**
     * Forwarded to the adapter, which stores and calls it.
     */
    public void setOnPayTypeChangeListener(OnPayTypeChangeListener onPayTypeChangeListener) {
        adapter.setOnPayTypeChangeListener(onPayTypeChangeListener);
    }

    public FoodPayTypeDelegate(Context context, RecyclerView recyclerView) {
        List<FoodPayTypeEntity> menuEntities = new ArrayList<>();
        menuEntities.add(new FoodPayTypeEntity(FoodPayTypeMenu.COMBINED_PAYMENT));
        menuEntities.add(new FoodPayTypeEntity(FoodPayTypeMenu.ALY));
        // WeChat is the only entry built with the extra true flag.
        menuEntities.add(new FoodPayTypeEntity(FoodPayTypeMenu.WE_CHAT, true));
        menuEntities.add(new FoodPayTypeEntity(FoodPayTypeMenu.CASH));
        menuEntities.add(new FoodPayTypeEntity(FoodPayTypeMenu.CREDIT_CARD));
        menuEntities.add(new FoodPayTypeEntity(FoodPayTypeMenu.BANK_CARD));
        menuEntities.add(new FoodPayTypeEntity(FoodPayTypeMenu.MEI_TUAN));
        adapter = new MenuAdapter(context, menuEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the first entry with select set, or WE_CHAT when none is set.
     */
    public FoodPayTypeMenu getPayment() {
        FoodPayTypeEntity foodPayTypeEntity = CollectionCompat.find(adapter.getDatas(), new FilterExpressionAdapter<FoodPayTypeEntity>() {
            @Override
            public boolean filter(FoodPayTypeEntity item) {
                return item.select;
            }
        });
        if (foodPayTypeEntity == null) {
            return FoodPayTypeMenu.WE_CHAT;
        }
        return foodPayTypeEntity.menuType;
    }

    public List<PaymentTypeEntity> getPayments(double amount) {
        List<PaymentTypeEntity> paymentTypeEntities = new ArrayList<>();
        FoodPayTypeMenu foodPayTypeMenu = getPayment();
        // Combined payment gives an empty list here. For example, CASH with an amount of 58.5
        // gives one entry named after CASH carrying 58.5.
        if (foodPayTypeMenu != FoodPayTypeMenu.COMBINED_PAYMENT) {//非组合支付
            PaymentTypeEntity paymentTypeEntity = new PaymentTypeEntity();
            paymentTypeEntity.paymentName = foodPayTypeMenu.name;
            paymentTypeEntity.amount = amount;
            paymentTypeEntities.add(paymentTypeEntity);
        }
        return paymentTypeEntities;
    }

    public List<Map<String, Object>> getBillPayments(double amount) {
        List<Map<String, Object>> paymentTypeEntities = new ArrayList<>();
        FoodPayTypeMenu foodPayTypeMenu = getPayment();
        if (foodPayTypeMenu != FoodPayTypeMenu.COMBINED_PAYMENT) {//非组合支付
            Map<String, Object> maps = new HashMap<>();
            maps.put("paymentAmount", amount);
            // paymentId is the menu's type, and subaccountId is fixed at 0.
            maps.put("paymentId", foodPayTypeMenu.type);
            maps.put("paymentName", foodPayTypeMenu.name);
            maps.put("subaccountId", 0);
            paymentTypeEntities.add(maps);
        }
        return paymentTypeEntities;
    }

    /**
     * Matches on both type and name and clears every other entry. The listener gets the last
     * match, or is not called if nothing matched, though all entries are still cleared in that
     * case. Unlike a tap, this notifies even when the entry was already selected.
     */
    public void selectByType(FoodPayTypeMenu foodPayType) {
        FoodPayTypeEntity select = null;
        for (FoodPayTypeEntity foodPayTypeEntity : adapter.getDatas()) {
            if (foodPayTypeEntity.menuType.type == foodPayType.type &&
                    TextUtils.equals(foodPayTypeEntity.menuType.name, foodPayType.name)) {
                foodPayTypeEntity.select = true;
                select = foodPayTypeEntity;
            } else {
                foodPayTypeEntity.select = false;
            }
        }
        adapter.notifyDataSetChanged();
        if (select != null && adapter.onPayTypeChangeListener != null) {
            adapter.onPayTypeChangeListener.typeChange(select);
        }
    }

    public interface OnPayTypeChangeListener {
        void typeChange(FoodPayTypeEntity foodPayTypeEntity);
    }

    public static class MenuAdapter extends CommonAdapter<FoodPayTypeEntity> {

        /**
         * Border width of the selected entry, 5 dp converted to pixels once.
         */
        private final int board;
        private OnPayTypeChangeListener onPayTypeChangeListener;

        public void setOnPayTypeChangeListener(OnPayTypeChangeListener onPayTypeChangeListener) {
            this.onPayTypeChangeListener = onPayTypeChangeListener;
        }

        public MenuAdapter(Context context, List<FoodPayTypeEntity> datas) {
            super(context, R.layout.item_food_pay_type_menu, datas);
            board = DensityUtils.dp2px(context, 5);
        }

        @Override
        protected void convert(ViewHolder holder, FoodPayTypeEntity foodPayTypeEntity, final int position) {
            holder.setText(R.id.menuName, foodPayTypeEntity.menuType.name);
            holder.setImageResource(R.id.menuIcon, foodPayTypeEntity.menuType.icon);
            View converView = holder.getConvertView();
            converView.setOnClickListener((v -> {
                // Tapping the entry that is already selected does nothing, so the listener hears
                // only actual changes.
                if (foodPayTypeEntity.select) {
                    //当前已选择
                    return;
                }
                for (FoodPayTypeEntity payTypeEntity : mDatas) {
                    payTypeEntity.select = false;
                }
                foodPayTypeEntity.select = true;
                notifyDataSetChanged();
                NullSafeObject.execute(onPayTypeChangeListener, listener -> {
                    listener.typeChange(foodPayTypeEntity);
                });
            }));
            // The selected entry gets a stroke border. Other entries clear their background
            // because recycled views would keep the old border.
            if (foodPayTypeEntity.select) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(board, Color.parseColor("#FF9191"));
                converView.setBackground(gradientDrawable);
            } else {
                converView.setBackground(null);
            }
        }
    }
}
