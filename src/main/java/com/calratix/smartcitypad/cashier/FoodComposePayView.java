/*
 * Builds a vertical layout of two children: a three-column grid of payment-method cells, each with
 * an amount EditText, and a checkout button beneath it. Each cell's text watcher writes the typed
 * amount back into that cell's ComposePayEntity and notifies the input listener. Amounts above the
 * cell's maxAmount are rejected. Totals, payment lists and bill parameters are all read back from
 * the same adapter data list. addPayType rebuilds the member sub-account cells in that list and
 * splits a given amount across them before refreshing the grid.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.ExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.MoneyFilter;
import com.calratix.common.utils.NullSafeObject;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.GridSpacingItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.ComposePayEntity;
import com.calratix.smartcitypad.cashier.data.FoodPayTypeMenu;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.PaymentTypeEntity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodComposePayView extends LinearLayout {
    /**
     * Called after the entity's inputPrice has been updated to the newly typed text, so the
     * receiver sees the current value.
     */
    public interface OnInputPriceChangeListener {
        void change(ComposePayEntity entity);
    }

    public static class ComposePayAdapter extends CommonAdapter<ComposePayEntity> {
        private OnInputPriceChangeListener inputPriceChangeListener;

        public void setInputPriceChangeListener(OnInputPriceChangeListener inputPriceChangeListener) {
            this.inputPriceChangeListener = inputPriceChangeListener;
        }

        public ComposePayAdapter(Context context, List<ComposePayEntity> datas) {
            super(context, R.layout.item_compose_pay, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final ComposePayEntity entity, int position) {
            // Keeping the holder out of the recycle pool stops this row's EditText and its watcher
            // from being reused for a different entity.
            holder.setIsRecyclable(false);
            TextView txtName = holder.getView(R.id.composePayIcon);
            // type 3: member account pay types
            if ((entity.typeMenu.type==3) && SafeObject.getString(entity.typeMenu.name).contains("商品套餐剩余金额"))
                txtName.setText("商品套餐\n剩余金额");
            else
                txtName.setText(entity.typeMenu.name);
            // The icon is a drawable resource id. setCompoundDrawablesRelative draws nothing
            // useful without bounds, so the intrinsic minimum size is applied first.
            Drawable drawable = ContextCompat.getDrawable(mContext, entity.typeMenu.icon);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txtName.setCompoundDrawablesRelative(drawable, null, null, null);
            }
            final EditText editText = holder.getView(R.id.composePayInput);
            editText.setText(entity.inputPrice);
            editText.setEnabled(entity.enable);
            editText.setFilters(new InputFilter[]{new MoneyFilter()});
            // The previous watcher is stored in the tag and removed here, so binding the same
            // EditText again does not stack watchers that all write to the entity.
            Object tag = editText.getTag();
            if (tag instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) tag);
            }
            TextWatcherCompat textWatcher = new TextWatcherCompat() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String text = charSequence.toString().trim();
                    double inputValue = SafeObject.parseDouble(text);
                    // A value over the cap is replaced in the field by the formatted maximum and
                    // is not stored in this pass. For example, with maxAmount 50, typing 60 puts
                    // 50 back into the EditText, and inputPrice keeps its old value.
                    if (inputValue > entity.maxAmount) {
                        SafeObject.setEditValue(editText, MathHelper.formatPrice(MathHelper.decimalFormat(entity.maxAmount)));
                    } else {
                        // The trimmed text is stored, not the parsed number, so inputPrice may be
                        // empty. Readers parse it again with SafeObject.parseDouble.
                        entity.inputPrice = text;
                        NullSafeObject.execute(inputPriceChangeListener, listener -> listener.change(entity));
                    }
                }
            };
            editText.addTextChangedListener(textWatcher);
            // Remembered so the next bind can detach this watcher.
            editText.setTag(textWatcher);
        }
    }

    /**
     * Created in addListView during construction, so it exists before any public method runs.
     */
    private ComposePayAdapter payAdapter;
    private View.OnClickListener onPayClickListener;

    public void setOnPayClickListener(View.OnClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    public FoodComposePayView(Context context) {
        this(context, null);
    }

    public FoodComposePayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The list is added before the button so the button sits under the grid. This order also
     * creates payAdapter before any setter can reach it.
     */
    public FoodComposePayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        addListView();
        addSureTextView();
    }

    private void addSureTextView() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 45));
        int margin = DensityUtils.dp2px(getContext(), 10);
        params.setMargins(margin, margin, margin, margin);

        TextView txtSure = new TextView(getContext());
        txtSure.setText("结账");
        txtSure.setGravity(Gravity.CENTER);
        txtSure.setLayoutParams(params);
        txtSure.setTextSize(14);
        txtSure.setTextColor(Color.WHITE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#8CC8F9"));
        drawable.setCornerRadius(DensityUtils.dp2px(getContext(), 9));
        txtSure.setBackground(drawable);
        // Checkout counts the cells whose inputPrice parses above zero, without checking enable.
        // With fewer than two such cells, a toast is shown and the pay listener is not called. For
        // example, cash 30 alone gives a count of 1 and is blocked.
        txtSure.setOnClickListener(v -> {
            List<ComposePayEntity> availables = CollectionCompat.filter(payAdapter.getDatas(), new FilterExpressionAdapter<ComposePayEntity>() {
                @Override
                public boolean filter(ComposePayEntity obj) {
                    return SafeObject.parseDouble(obj.inputPrice) > 0;
                }
            });
            if (availables.size() <= 1) {
                ToastUitl.showShort("组合支付至少需要两种支付方式,无法结账!");
                return;
            }
            if (onPayClickListener != null) onPayClickListener.onClick(v);
        });
        addView(txtSure);
    }

    private void addListView() {
        // Zero height with weight 1 lets the grid fill whatever vertical space the button and
        // margins leave.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        int margin = DensityUtils.dp2px(getContext(), 10);
        params.setMargins(0, margin, 0, margin);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(recyclerView, DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), true));
        // These are the fixed default methods in display order. The member-account cell is built
        // with false and is later switched on or off by addPayType.
        List<ComposePayEntity> payMenus = new ArrayList<>();
        payMenus.add(new ComposePayEntity(FoodPayTypeMenu.CASH));
        payMenus.add(new ComposePayEntity(FoodPayTypeMenu.ALY));
        payMenus.add(new ComposePayEntity(FoodPayTypeMenu.WE_CHAT));
        payMenus.add(new ComposePayEntity(FoodPayTypeMenu.BANK_CARD));
        payMenus.add(new ComposePayEntity(FoodPayTypeMenu.CREDIT_CARD));
        payMenus.add(new ComposePayEntity(FoodPayTypeMenu.DEPOSIT));
        payMenus.add(new ComposePayEntity(FoodPayTypeMenu.MEI_TUAN));
        payMenus.add(new ComposePayEntity(FoodPayTypeMenu.MEMBER_ACCOUNT, false));

        payAdapter = new ComposePayAdapter(getContext(), payMenus);
        recyclerView.setAdapter(payAdapter);
        addView(recyclerView);
    }

    /**
     * Forwards to the adapter, which calls the listener from every cell's watcher.
     */
    public void setInputPriceChangeListener(OnInputPriceChangeListener inputPriceChangeListener) {
        payAdapter.setInputPriceChangeListener(inputPriceChangeListener);
    }

    /**
     * 支付金额(不含会员账户)
     */
    public double getAmountIgnoreMember() {
        // Sums enabled cells other than type 3. The result is rounded to two decimals HALF_UP to
        // clear floating error: 0.1 + 0.2 gives 0.30000000000000004, which becomes 0.3.
        double amount = 0d;
        for (ComposePayEntity entity : payAdapter.getDatas()) {
            if (entity.enable && entity.typeMenu.type != 3) {
                amount += SafeObject.parseDouble(entity.inputPrice);
            }
        }
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Same sum and rounding as getAmountIgnoreMember, but the enabled member-account cells are
     * included.
     */
    public double getAmount() {
        double amount = 0;
        for (ComposePayEntity entity : payAdapter.getDatas()) {
            if (entity.enable) {
                amount += SafeObject.parseDouble(entity.inputPrice);
            }
        }
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public List<PaymentTypeEntity> getPayments(MemberEntity.AccountEntity memberAccount) {
        // Keeps enabled cells with non-empty text, so a typed "0" still produces an entry with
        // amount 0. The package-remaining cell takes the member account's name when one is given.
        return CollectionCompat.map(CollectionCompat.filter(payAdapter.getDatas(), entity -> entity.enable && !TextUtils.isEmpty(entity.inputPrice)), entity -> {
            PaymentTypeEntity typeEntity = new PaymentTypeEntity();
            if (TextUtils.equals("商品套餐剩余金额", entity.typeMenu.name) && memberAccount != null) {
                typeEntity.paymentName = memberAccount.accountName;
            } else {
                typeEntity.paymentName = entity.typeMenu.name;
            }
            typeEntity.amount = SafeObject.parseDouble(entity.inputPrice);
            return typeEntity;
        });
    }

    public List<Map<String, Object>> getBillPayments(MemberEntity.AccountEntity safeAccount) {
        // Produces one map per enabled, non-empty cell, with paymentId taken from the menu type
        // and the amount formatted through MathHelper.decimalFormat.
        return CollectionCompat.map(CollectionCompat.filter(payAdapter.getDatas(), entity -> entity.enable && !TextUtils.isEmpty(entity.inputPrice)), entity -> {
            Map<String, Object> parmas = new HashMap<>();
            parmas.put("paymentId", entity.typeMenu.type);
            parmas.put("paymentAmount", MathHelper.decimalFormat(entity.inputPrice));
            parmas.put("paymentName", entity.typeMenu.name);
            // For the package-remaining cell, subaccountId and the overriding paymentName come
            // only from safeAccount. When safeAccount is null, that map has no subaccountId key at
            // all. Every other cell uses its own stored subaccountId.
            if (TextUtils.equals("商品套餐剩余金额", entity.typeMenu.name)) {
                if (safeAccount != null) {
                    parmas.put("subaccountId", safeAccount.id);
                    parmas.put("paymentName", safeAccount.accountName);
                }
            } else {
                parmas.put("subaccountId", entity.subaccountId);
            }
            return parmas;
        });
    }

    /**
     * Splits oldAmount greedily. The package-remaining cell takes up to safeAccount.principal
     * first, then the remainder goes through the accounts in list order. For example, principal 30
     * and oldAmount 100 put 30 in that cell. Accounts with principal 50 and 40 then get 50 and 20.
     */
    public void addPayType(List<MemberEntity.AccountEntity> accounts, MemberEntity.AccountEntity safeAccount, double oldAmount) {
        List<MemberEntity.AccountEntity> memberAccounts = SafeObject.getList(accounts);
        List<ComposePayEntity> payEntities = payAdapter.getDatas();
        ComposePayEntity memberPayEntity = CollectionCompat.find(payEntities, entity -> entity.typeMenu.type == 3 && TextUtils.equals("商品套餐剩余金额", entity.typeMenu.name));
        if (memberPayEntity != null) {
            if (safeAccount != null) {
                memberPayEntity.maxAmount = safeAccount.principal;
            }
            memberPayEntity.enable = safeAccount != null;
            // The sub-account id is only recorded when there is more than one account; otherwise
            // it is 0.
            memberPayEntity.subaccountId = (safeAccount != null && memberAccounts.size() > 1) ? safeAccount.id : 0;
            // enable is true only when safeAccount is non-null, so principal is read only when the
            // account exists. A zero principal clears the cell instead of pre-filling it.
            if (memberPayEntity.enable && safeAccount.principal > 0) {
                double inputValue = Math.min(safeAccount.principal, oldAmount);
                memberPayEntity.inputPrice = MathHelper.formatPrice(MathHelper.decimalFormat(inputValue));
                oldAmount -= inputValue;
            } else {
                memberPayEntity.inputPrice = null;
            }
        }
        // This must run before the cells are rebuilt below, because it fills each account's
        // inputPrice, which those cells copy.
        setManualInput(memberAccounts, oldAmount);
        // Drops earlier member sub-account cells but keeps the package-remaining one. Without
        // this, repeated calls would append duplicate account cells.
        CollectionCompat.removeWithExp(payEntities, new ExpressionAdapter<ComposePayEntity>() {
            @Override
            public boolean removeMatch(ComposePayEntity p) {
                return p.typeMenu.type == 3 && !TextUtils.equals("商品套餐剩余金额", p.typeMenu.name);
            }
        });

        for (MemberEntity.AccountEntity entity : memberAccounts) {
            ComposePayEntity payEntity = new ComposePayEntity(new FoodPayTypeMenu(3, entity.accountName, R.drawable.icon_cy_xianjin));
            payEntity.subaccountId = entity.id;
            payEntity.maxAmount = entity.principal;
            payEntity.enable = true;
            // Copies the pre-filled share set by setManualInput; null leaves the cell empty.
            payEntity.inputPrice = entity.inputPrice;
            payEntities.add(payEntity);
        }
        // A full refresh, because the list size and several cells changed in place.
        payAdapter.notifyDataSetChanged();
    }

    /**
     * Mutates each account's inputPrice directly. An account gets the smaller of its principal and
     * the amount still left. Accounts with zero principal, or any account after the amount runs
     * out, get null.
     */
    private void setManualInput(List<MemberEntity.AccountEntity> safeAccounts, double oldAmount) {
        for (MemberEntity.AccountEntity safeAccount : safeAccounts) {
            if (safeAccount.principal > 0 && oldAmount > 0) {
                double inputValue = Math.min(safeAccount.principal, oldAmount);
                safeAccount.inputPrice = MathHelper.formatPrice(MathHelper.decimalFormat(inputValue));
                oldAmount -= inputValue;
            } else {
                safeAccount.inputPrice = null;
            }
        }
    }
}
