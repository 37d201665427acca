/*
 * Shows member card sub-accounts in one of two layouts chosen per item. An item whose
 * isBussidistrictCard is 1 gets a compact balance layout, and any other value gets the full card
 * with business name, principal, card number, discount and fan badge. Taps on the full card or on
 * its iv_zz icon forward the sub-account to OnclickViewPager.toShowDialog. Whether the icon shows
 * depends on the whole data list, so each bind of a full card scans getAllData again.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MemberCardListBean;

import java.util.ArrayList;
import java.util.List;

public class NewViewPagerReAdapter extends RecyclerArrayAdapter<MemberCardListBean.DataBean.SubaccountListBean> {

    /**
     * View type for items whose isBussidistrictCard equals 1; TYPENORMAL covers every other value.
     */
    public static final int TYPE = 1;
    public static final int TYPENORMAL = 0;
    OnclickViewPager onclickViewPager;

    public NewViewPagerReAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than TYPENORMAL falls through to the compact TypeHolder layout.
        switch (viewType) {

            case TYPE: {
                return new TypeHolder(parent);
            }
            case TYPENORMAL: {
                return new TypeNormalHolder(parent);
            }
            default: {
                return new TypeHolder(parent);
            }
        }
    }

    @Override
    public int getViewType(int position) {
        // Only the exact value 1 selects the compact layout; 0, 2 or any other value gets the full
        // card.
        if (getItem(position).getIsBussidistrictCard() == 1) {
            return TYPE;
        } else {
            return TYPENORMAL;
        }
    }

    public class TypeHolder extends BaseViewHolder<MemberCardListBean.DataBean.SubaccountListBean> {
        TextView tv_money;

        public TypeHolder(ViewGroup parent) {
            super(parent, R.layout.item_membercard_viewpager_tk);

            tv_money = $(R.id.tv_money);
        }

        @Override
        public void setData(MemberCardListBean.DataBean.SubaccountListBean data) {

            // Shows the raw principal value after a balance label, with no decimal formatting.
            tv_money.setText("余额  " + data.getPrincipal());
        }
    }

    public class TypeNormalHolder extends BaseViewHolder<MemberCardListBean.DataBean.SubaccountListBean> {
        RelativeLayout rl_hy;
        TextView tv_card_name;
        TextView tv_pink_member;
        TextView tv_card_money;
        TextView tv_card_num;
        TextView tv_card_dis;
        ImageView iv_zz;

        public TypeNormalHolder(ViewGroup parent) {
            super(parent, R.layout.item_membercard_viewpager);
            rl_hy = $(R.id.rl_hy);
            tv_card_name = $(R.id.tv_card_name);
            tv_pink_member = $(R.id.tv_pink_member);
            tv_card_money = $(R.id.tv_card_money);
            tv_card_num = $(R.id.tv_card_num);
            tv_card_dis = $(R.id.tv_card_dis);
            iv_zz = $(R.id.iv_zz);
        }

        @Override
        public void setData(final MemberCardListBean.DataBean.SubaccountListBean data) {

            // The fan badge appears for any positive isFans value and is hidden for zero or
            // negative values.
            if (data.getIsFans() > 0) {
                tv_pink_member.setVisibility(View.VISIBLE);
            } else {
                tv_pink_member.setVisibility(View.GONE);
            }
            tv_card_name.setText(data.getBusinessName());
            tv_card_money.setText("本金余额" + "  " + data.getPrincipal());
            // A null or empty card number clears the text, so a recycled view does not keep
            // another card's number.
            if (data.getMembershipCardNumber() != null && !data.getMembershipCardNumber().isEmpty()) {
                tv_card_num.setText("卡号 : " + data.getMembershipCardNumber());
            } else {
                tv_card_num.setText("");
            }
            // Discount is on a 100 scale: exactly 100 shows the no-discount label; otherwise it is
            // divided by 10.0, so 85 shows "8.5折" and 80 shows "8.0折".
            tv_card_dis.setText(data.getDiscount() == 100 ? "无折扣" : (data.getDiscount() / 10.0) + "折");

            rl_hy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A card tap is forwarded only when the adapter holds more than one item, this
                    // card's principal is positive and a listener is set.
                    if (getAllData().size() > 1 && data.getPrincipal() > 0 && onclickViewPager != null) {
                        onclickViewPager.toShowDialog(data);
                    }
                }
            });

            // The icon shows only when there is more than one item in total, this principal is
            // positive and more than one item has isBussidistrictCard 0, this card included.
            // Example: one district card and two normal cards, principal 50, shows the icon; one
            // district card and one normal card leaves one match and hides it.
            if (getAllData().size() > 1 && data.getPrincipal() > 0) {
                List<MemberCardListBean.DataBean.SubaccountListBean> list = new ArrayList<>();
                for (MemberCardListBean.DataBean.SubaccountListBean b : getAllData()) {
                    if (b.getIsBussidistrictCard() == 0) {
                        list.add(b);
                    }
                }
                if (list.size() > 1 && data.getPrincipal() > 0) {
                    iv_zz.setVisibility(View.VISIBLE);
                } else {
                    iv_zz.setVisibility(View.GONE);
                }

            } else {
                iv_zz.setVisibility(View.GONE);
            }
            // Icon taps skip the count and principal checks; those are kept only through the
            // icon's visibility.
            iv_zz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onclickViewPager != null) {
                        onclickViewPager.toShowDialog(data);
                    }
                }
            });
        }
    }

    public void setOnclickViewPager(OnclickViewPager onclickViewPager) {
        this.onclickViewPager = onclickViewPager;
    }

    public interface OnclickViewPager {
        void toShowDialog(MemberCardListBean.DataBean.SubaccountListBean data);
    }
}
