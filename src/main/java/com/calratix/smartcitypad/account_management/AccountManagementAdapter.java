/*
 * Binds each outstanding-balance entry into a row showing member name, phone, time, shop name and
 * amount owed, and routes row actions to one OnActionListener set by the host. The amount is shown
 * as a hint. Zero reads as settled with no drawables. Any other value gets a large number, a small
 * currency suffix, a visible sales-account button and an editor action that reports price changes.
 * Handlers capture the entity and position bound at that moment and skip the call when no listener
 * is set.
 */
package com.calratix.smartcitypad.account_management;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;

import java.util.ArrayList;

public class AccountManagementAdapter extends CommonAdapter<HangUpEntity.HangUpListEntity> {
    private OnActionListener listener;

    public interface OnActionListener {
        void view(HangUpEntity.HangUpListEntity item, int pos);

        void salesAccount(HangUpEntity.HangUpListEntity item, int pos);

        void changePrice(HangUpEntity.HangUpListEntity item, TextView view);

        void itemClick(HangUpEntity.HangUpListEntity item, int pos);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public AccountManagementAdapter(Context context) {
        super(context, R.layout.item_account_management, new ArrayList<>());
    }

    @Override
    protected void convert(final ViewHolder holder, final HangUpEntity.HangUpListEntity entity, final int position) {
        // A missing member shows an empty name instead of failing.
        holder.setText(R.id.account_management_txt_name, entity.member == null ? "" : entity.member.memberName);
        holder.setText(R.id.account_management_txt_mobile, entity.phone);
        // Prefers the last update time and falls back to the creation time.
        holder.setText(R.id.account_management_txt_order_time, entity.updateTime == null ? entity.createTime : entity.updateTime);
        holder.setText(R.id.account_management_txt_order_shop_name, entity.memberShopName);
        final TextView amountTxt = holder.getView(R.id.account_management_txt_amount);
        // Zero also hides the sales-account button, whose visibility below follows hangUpAmount !=
        // 0.
        if (entity.hangUpAmount == 0) {
            amountTxt.setHint("已结清");
            amountTxt.setCompoundDrawables(null, null, null, null);
        } else {
            SpannableString spannableString = new SpannableString(MathHelper.decimalFormat(entity.hangUpAmount) + "元");
            // If decimalFormat gave "12.50", the text "12.50元" has length 6: this span sizes
            // indices 0–5, the number, with z80, and the next sizes 5–6, the 元, with z34.
            spannableString.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.z80)), 0, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.z34)), spannableString.length()-1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            amountTxt.setHint(spannableString);
        }

        (holder.setVisible(R.id.account_management_txt_sales_account, entity.hangUpAmount != 0)).setOnClickListener(R.id.account_management_txt_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.view(entity, position);
                }
            }
        }).setOnClickListener(R.id.account_management_txt_sales_account, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.salesAccount(entity, position);
                }
            }
        });

        // The whole row reports itemClick, apart from the two buttons inside it.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemClick(entity, position);
                }
            }
        });

        // Rows are recycled, so the settled branch must clear the listener; otherwise a reused
        // view would keep reporting changePrice for the entry it showed before.
        if (!(amountTxt.getHint()).equals("已结清")) {
            amountTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // keyEvent is null for plain IME actions, so it is checked before reading the
                    // Enter key; returning true consumes the action.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (listener != null) {
                            listener.changePrice(entity, amountTxt);
                        }
                        return true;
                    }
                    return false;
                }
            });
        } else {
            amountTxt.setOnEditorActionListener(null);
        }
    }
}
