/*
 * Drives the member section of a payment panel. Position 0 is a header with the member's name,
 * phone and the selected account's balance, plus an account spinner and an optional list of
 * checkboxes for paying with extra cards. Positions 1 and up are the member's coupons, and at most
 * one can be selected. All choices are written into the shared MemberEntity (selectAccount,
 * selectCoupon, each account's checked flag) and reported through OnPaymentMemberHeadListener. The
 * expected order is setMemberEntity, then setNewItem to build the rows. clanData empties both.
 * Header binding queries the listener, so the listener should be set before rows are shown.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentMemberHeadAdapter extends MultiItemTypeAdapter<MemberEntity.CouponEntity> {

    /**
     * Holds the state that both view types read and mutate. It is null after clanData.
     */
    private MemberEntity memberEntity;
    private OnPaymentMemberHeadListener onPaymentMemberHeadListener;

    public MemberEntity getMemberEntity() {
        return memberEntity;
    }

    public void setOnPaymentMemberHeadListener(OnPaymentMemberHeadListener onPaymentMemberHeadListener) {
        this.onPaymentMemberHeadListener = onPaymentMemberHeadListener;
    }

    /**
     * Resets the spinner index and, when a listener is set, selects the first account (accountList
     * must be non-empty) and reports it with an empty extra-card list. selectAccount is assigned
     * here only in that case. Otherwise header binding falls back to the first account. Rows are
     * not rebuilt here; setNewItem does that.
     */
    public void setMemberEntity(MemberEntity memberEntity) {
        this.memberEntity = memberEntity;
        accountIndex = 0;
        if (onPaymentMemberHeadListener != null) {
            if (memberEntity != null) {
                MemberEntity.AccountEntity accountEntity = memberEntity.accountList.get(0);
                memberEntity.selectAccount = accountEntity;
                onPaymentMemberHeadListener.onAccountChange(accountEntity);
                onPaymentMemberHeadListener.onMultiCardPaymentChange(new ArrayList<>(), accountEntity, enableMultiCardPayment);
            } else {
                onPaymentMemberHeadListener.onAccountChange(null);
                onPaymentMemberHeadListener.onMultiCardPaymentChange(null, null, enableMultiCardPayment);
            }
        }
    }

    /**
     * The spinner position last applied. onItemSelected compares against it so that setSelection
     * and rebinds do not re-report the same account.
     */
    public int accountIndex;
    /**
     * The user's multi-card toggle. It survives rebinds and is separate from the listener's
     * enableMultiCardPayment(), which only decides whether the toggle is offered.
     */
    private boolean enableMultiCardPayment;

    public PaymentMemberHeadAdapter(Context context) {
        super(context, new ArrayList<>());

        addItemViewDelegate(new ItemViewDelegate<MemberEntity.CouponEntity>() {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_payment_member_head;
            }

            @Override
            public boolean isForViewType(MemberEntity.CouponEntity item, int position) {
                // Index 0 holds the placeholder coupon that setNewItem inserts, so it is drawn as
                // the header.
                return position == 0;
            }

            @Override
            public void convert(ViewHolder holder, MemberEntity.CouponEntity item, int position) {
                holder.setText(R.id.nameText, "姓名: " + memberEntity.memberName);

                holder.setText(R.id.phoneText, "电话: " + memberEntity.mobile);
                holder.setOnClickListener(R.id.member_head_store_good_txt, view -> {
                    jumpStoreGoodsView();
                });

                List<MemberEntity.CouponEntity> list = SafeObject.getList(memberEntity.couponList);
                // The coupon divider and hint appear only when the member has at least one coupon.
                holder.setVisible(R.id.couponLine, list.size() > 0);
                holder.setVisible(R.id.couponTip, list.size() > 0);
                // Fallback for when setMemberEntity ran without a listener and left no account
                // selected.
                if (memberEntity.selectAccount == null) {
                    memberEntity.selectAccount = memberEntity.accountList.get(0);
                }
                TextView balanceText = holder.getView(R.id.balanceText);
                balanceText.setText("余额: ￥" + MathHelper.decimalFormat(memberEntity.selectAccount.principal));
                Spinner accountList = holder.getView(R.id.accountList);
                accountList.setAdapter(new AccountAdapter(mContext, memberEntity.accountList));
                // 多卡支付
                ViewGroup paymentTypeContainer = holder.getView(R.id.paymentTypeContainer);
                // The spinner reports selections on setSelection and layout too, so the index
                // guard lets only real changes through. A change updates the account and balance,
                // redraws the header so the extra-card list excludes the new main account, clears
                // checks while multi-card is on, then reports. For example, accounts A, B, C with
                // A selected and B checked: choosing C gives selectAccount C with B unchecked,
                // reported as an empty list with C.
                accountList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long id) {
                        if (accountIndex != selectedPosition) {
                            accountIndex = selectedPosition;
                            memberEntity.selectAccount = memberEntity.accountList.get(selectedPosition);
                            balanceText.setText("余额: ￥" + MathHelper.decimalFormat(memberEntity.selectAccount.principal));
                            if (onPaymentMemberHeadListener != null) {
                                onPaymentMemberHeadListener.onAccountChange(memberEntity.selectAccount);
                            }
                            notifyItemChanged(0);
                            if (enableMultiCardPayment) {
                                if (memberEntity.accountList != null) {
                                    for (MemberEntity.AccountEntity entity : memberEntity.accountList) {
                                        entity.checked = false;
                                    }
                                }
                            }
                            callMultiCardPaymentChange();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // The spinner adapter is rebuilt on each bind, so the stored index restores the
                // visible choice.
                accountList.setSelection(accountIndex);
                CheckBox enableMultiCardPayment = holder.getView(R.id.enableMultiCardPayment);
                // The extra-card list appears only when the user toggle is on and the listener
                // allows multi-card. When not allowed, the toggle itself is hidden.
                boolean enable = onPaymentMemberHeadListener.enableMultiCardPayment();
                // The checked state is restored before this bind's change listener is attached
                // below.
                enableMultiCardPayment.setChecked(PaymentMemberHeadAdapter.this.enableMultiCardPayment);
                paymentTypeContainer.removeAllViews();
                if (PaymentMemberHeadAdapter.this.enableMultiCardPayment && enable) {
                    addPayment(paymentTypeContainer);
                }
                enableMultiCardPayment.setVisibility(enable ? View.VISIBLE : View.GONE);
                // Turning the toggle off clears every account's checked flag, so old picks do not
                // come back when it is switched on again. Both directions report the new set.
                enableMultiCardPayment.setOnCheckedChangeListener((compoundButton, checked) -> {
                    PaymentMemberHeadAdapter.this.enableMultiCardPayment = checked;
                    paymentTypeContainer.removeAllViews();
                    if (checked) {
                        addPayment(paymentTypeContainer);
                    } else {
                        paymentTypeContainer.removeAllViews();
                        for (MemberEntity.AccountEntity entity : memberEntity.accountList) {
                            entity.checked = false;
                        }
                    }
                    callMultiCardPaymentChange();
                });
            }

            // Builds one checkbox per account other than the selected one, labelled with the name
            // and formatted principal. Ticking a box writes entity.checked and reports the new set
            // at once.
            private void addPayment(ViewGroup container) {
                List<MemberEntity.AccountEntity> entityList = CollectionCompat.filter(memberEntity.accountList, new FilterExpressionAdapter<MemberEntity.AccountEntity>() {
                    @Override
                    public boolean filter(MemberEntity.AccountEntity item) {
                        return item.id != memberEntity.selectAccount.id;
                    }
                });
                for (MemberEntity.AccountEntity entity : entityList) {
                    CheckBox payCheck = new CheckBox(mContext);
                    payCheck.setBackgroundColor(Color.TRANSPARENT);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = DensityUtils.dp2px(mContext, 6);
                    params.leftMargin = DensityUtils.dp2px(mContext, 20);
                    params.rightMargin = DensityUtils.dp2px(mContext, 12);
                    payCheck.setLayoutParams(params);
                    payCheck.setTextSize(14);
                    payCheck.setMaxLines(1);
                    payCheck.setChecked(entity.checked);
                    payCheck.setText(entity.accountName + "(" + MathHelper.decimalFormat(entity.principal) + ")");
                    payCheck.setEllipsize(TextUtils.TruncateAt.END);
                    payCheck.setTextColor(mContext.getResources().getColorStateList(R.color.color_food_checkbox));
                    payCheck.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 6));
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.food_checkbox_style);
                    if (drawable != null) {
                        // Compound drawables are drawn with their bounds, so the bounds are set to
                        // the drawable's minimum size first. The default button is then removed,
                        // so only this drawable serves as the box.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        payCheck.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                    payCheck.setButtonDrawable(null);
                    payCheck.setOnCheckedChangeListener((compoundButton, b) -> {
                        entity.checked = b;
                        callMultiCardPaymentChange();
                    });
                    container.addView(payCheck);
                }
            }
        });
        addItemViewDelegate(new ItemViewDelegate<MemberEntity.CouponEntity>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_payment_member_coupon;
            }

            @Override
            public boolean isForViewType(MemberEntity.CouponEntity item, int position) {
                // Every row after the header is a coupon, so coupon i of couponList appears at
                // position i + 1.
                return position > 0;
            }

            @Override
            public void convert(ViewHolder holder, MemberEntity.CouponEntity item, int position) {
                String couponType = item.couponType;
                if (TextUtils.equals("09", couponType)) {
                    // Type "09" shows discount / 10 with one decimal place. For example, discount
                    // 85 shows 8.5.
                    holder.setText(R.id.couponName, "折扣券" + MathHelper.decimalFormat(item.discount / 10.0, "0.0") + "折");
                } else if (TextUtils.equals("01", couponType)) {
                    String amount = MathHelper.formatPrice(MathHelper.decimalFormat(item.amount));
                    String amountMin = MathHelper.formatPrice(MathHelper.decimalFormat(item.amountMin));
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(item.name)) {
                        stringBuilder.append(item.name).append("  ");
                    }
                    stringBuilder.append("满").append(amountMin).append("减").append(amount);

                    if (item.select) {
                        stringBuilder.append("-本次抵扣金额");
                        stringBuilder.append(MathHelper.formatPrice(MathHelper.decimalFormat(item.amount)));
                    }
                    holder.setText(R.id.couponName, stringBuilder.toString());
                } else if (TextUtils.equals("02", couponType)) {
                    String amount = MathHelper.formatPrice(MathHelper.decimalFormat(item.availablBalance));

                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(item.name)) {
                        stringBuilder.append(item.name).append("  ");
                    }
                    stringBuilder.append(amount).append("元无门槛代金券");
                    if (item.useRatio != 1) {
                        stringBuilder.append("( 每次抵用消费金额");
                        stringBuilder.append(MathHelper.formatPrice(String.valueOf(item.useRatio * 100)));
                        stringBuilder.append("%)");
                    }
                    if (item.select) {
                        stringBuilder.append("-本次抵扣金额");
                        stringBuilder.append(MathHelper.formatPrice(MathHelper.decimalFormat(onPaymentMemberHeadListener.getMemberDeductionPrice())));
                    }
                    holder.setText(R.id.couponName, stringBuilder.toString());
                } else {
                    holder.setText(R.id.couponName, item.name);
                }

                ImageView imageView = holder.getView(R.id.couponSelect);
                // INVISIBLE rather than GONE keeps the row layout steady when the mark is toggled.
                imageView.setVisibility(item.select ? View.VISIBLE : View.INVISIBLE);

                // Only an unselected "01" coupon can be refused: when the payable amount including
                // goods is below amountMin, it is rejected with a toast. Deselecting is always
                // allowed, and "09" and "02" are always accepted.
                holder.getConvertView().setOnClickListener(v -> {
                    boolean select = true;
                    if (TextUtils.equals("01", item.couponType) && !item.select
                            && onPaymentMemberHeadListener.getShouldPayPrice(true) < item.amountMin) {
                        select = false;
                        ToastUitl.showShort("不满足使用要求，最低消费金额" + item.amountMin);
                    }
                    if (TextUtils.equals("09", item.couponType)) {
                        select = true;
                    }
                    if (TextUtils.equals("02", item.couponType)) {
                        select = true;
                    }
                    // Selection is single-choice: every entry, the placeholder included, is
                    // cleared, and then this coupon is toggled. Tapping the coupon that is already
                    // selected therefore leaves none selected, and the listener receives null.
                    if (select) {
                        boolean before = item.select;
                        for (MemberEntity.CouponEntity entity : mDatas) {
                            entity.select = false;
                        }

                        item.select = !before;
                        notifyDataSetChanged();

                        memberEntity.selectCoupon = !item.select ? null : item;
                        if (onPaymentMemberHeadListener != null) {
                            onPaymentMemberHeadListener.onCouponChange(memberEntity.selectCoupon);
                        }
                    }
                });
            }
        });
    }

    /**
     * 跳转商品使用箱
     */
    private void jumpStoreGoodsView() {
        // Acts only when both a selected account and a member exist, and passes the account id and
        // the member id.
        MemberEntity.AccountEntity memberAccount = getMemberAccount();
        if (memberAccount != null) {
            if (onPaymentMemberHeadListener != null && memberEntity != null) {
                onPaymentMemberHeadListener.jumpStoreProducts(memberAccount.id, memberEntity.id);
            }
        }
    }

    private void callMultiCardPaymentChange() {
        // The extra cards are the checked accounts other than the main one, or an empty list when
        // multi-card is off. For example, main A with B and C checked reports [B, C] and A.
        List<MemberEntity.AccountEntity> entities = enableMultiCardPayment ? CollectionCompat.filter(memberEntity.accountList, item -> item.id != memberEntity.selectAccount.id && item.checked) : new ArrayList<>();
        onPaymentMemberHeadListener.onMultiCardPaymentChange(entities, memberEntity.selectAccount, enableMultiCardPayment);
    }

    /**
     * The first entry is a blank placeholder that occupies the header position. memberEntity must
     * already be set.
     */
    public void setNewItem() {
        mDatas.clear();
        mDatas.add(new MemberEntity.CouponEntity());
        mDatas.addAll(memberEntity.couponList);
        notifyDataSetChanged();
    }

    /**
     * Drops the member and all rows without notifying the listener, unlike setMemberEntity(null).
     */
    public void clanData() {
        memberEntity = null;
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * simple_list_item_1 shows each account through its toString().
     */
    public static class AccountAdapter extends ArrayAdapter<MemberEntity.AccountEntity> {
        public AccountAdapter(Context context, List<MemberEntity.AccountEntity> list) {
            super(context, android.R.layout.simple_list_item_1, list);
        }
    }

    public interface OnPaymentMemberHeadListener {
        void onAccountChange(MemberEntity.AccountEntity entity);

        void onCouponChange(MemberEntity.CouponEntity entity);

        void onMultiCardPaymentChange(List<MemberEntity.AccountEntity> checkedEntity, MemberEntity.AccountEntity selectEntity, boolean enableMultiCardPayment);

        double getMemberDeductionPrice();

        /**
         * The coupon threshold check passes true.
         */
        double getShouldPayPrice(boolean isContainsGoodsPrice);

        boolean enableMultiCardPayment();

        void jumpStoreProducts(int accountId, int memberId);
    }

    /**
     * When multi-card is on, returns the checked extra accounts with the main account appended
     * last. For example, main A with C checked gives [C, A]. When it is off, the list is empty
     * rather than holding the main account.
     */
    public List<MemberEntity.AccountEntity> getMemberAccounts() {
        if (memberEntity != null && enableMultiCardPayment) {
            List<MemberEntity.AccountEntity> checkedList = CollectionCompat.filter(memberEntity.accountList, item -> item.id != memberEntity.selectAccount.id && item.checked);
            checkedList.add(memberEntity.selectAccount);
            return checkedList;
        }
        return new ArrayList<>();
    }

    public MemberEntity.AccountEntity getMemberAccount() {
        if (memberEntity == null) {
            return null;
        }
        return memberEntity.selectAccount;
    }

    public MemberEntity.CouponEntity getCouponEntity() {
        if (memberEntity == null) {
            return null;
        }
        return memberEntity.selectCoupon;
    }

    /**
     * Redraws only the header and reports an empty extra list with a null account. The accounts'
     * checked flags are left as they are.
     */
    public void setEnableMultiCardPayment(boolean enableMultiCardPayment) {
        this.enableMultiCardPayment = enableMultiCardPayment;
        notifyItemChanged(0);
        onPaymentMemberHeadListener.onMultiCardPaymentChange(new ArrayList<>(), null, enableMultiCardPayment);
    }
}
