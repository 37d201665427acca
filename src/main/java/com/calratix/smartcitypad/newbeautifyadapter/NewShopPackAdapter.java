/*
 * Binds package rows in a RecyclerView, each showing a selection circle, the goods name, a price
 * formatted to two decimals and a nested non-scrolling list of the package's service cards.
 * Tapping the circle only reports the row to the OnclickToSelect listener; the check flag is not
 * flipped here, so the caller must update the bean and refresh the row to change the icon. Tapping
 * the frame or the toggle icon opens or closes the nested list. openIds belongs to the adapter and
 * is shared by every holder, so the open state follows the goods id rather than the recycled view.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PackagePageBean;
import com.calratix.smartcitypad.view.NoScrollListView;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.HashSet;
import java.util.Set;

public class NewShopPackAdapter extends RecyclerArrayAdapter<PackagePageBean.DataBean> {

    /**
     * Set through setOnclickToSelect; while it is null, taps on the selection circle are ignored.
     */
    OnclickToSelect onclickToSelect;
    // Goods ids of the packages whose nested list is open; a bind shows exactly these open,
    // whichever view the row gets.
    private final Set<Integer> openIds = new HashSet<>();

    public NewShopPackAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewShopPackViewHolder(parent);
    }

    public class NewShopPackViewHolder extends BaseViewHolder<PackagePageBean.DataBean> {
        TextView tv_name;
        ImageView iv_select;
        ImageView iv_show_pack;

        TextView tv_money;
        LinearLayout ll;
        NoScrollListView no_shop_pack;
        FrameLayout fl_show;

        public NewShopPackViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_shop_pack_dialog);

            tv_name = $(R.id.tv_name);
            iv_select = $(R.id.iv_select);
            iv_show_pack = $(R.id.iv_show_pack);

            tv_money = $(R.id.tv_money);
            ll = $(R.id.ll);
            no_shop_pack = $(R.id.no_shop_pack);
            fl_show = $(R.id.fl_show);
        }

        @Override
        public void setData(final PackagePageBean.DataBean data) {

            // The icon follows the bean's check flag only; this bind never changes that flag.
            if (data.isCheck()) {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }

            tv_name.setText(data.getGoodsName());
            tv_money.setText("¥" + StringUtils.twoDecimal(data.getPrice()));

            // The listener is set again on every bind so it captures this bind's data, and
            // getDataPosition is read at tap time, so the position reported is the row's current
            // one.
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onclickToSelect!=null){
                        onclickToSelect.OnClickToS(data,getDataPosition());
                    }
                }
            });

            // The nested list's adapter is replaced here and the list is shown open only for a
            // package opened by a tap, so a reused view does not carry another row's expansion.
            no_shop_pack.setVisibility(openIds.contains(data.getGoodsId()) ? View.VISIBLE : View.GONE);
            // A fresh nested adapter is built on each bind from this package's service card list
            // and its performance calc value, so the list never shows a previous row's cards.
            final NoShopPackAdapter adapter = new NoShopPackAdapter(getContext(), data.getServiceCardList(), data.getPerformanceCalc());
            no_shop_pack.setAdapter(adapter);

            // The frame and the icon run the same toggle: GONE becomes VISIBLE and the id is
            // added, VISIBLE becomes GONE and the id is removed; an INVISIBLE list matches neither
            // branch, so the tap then does nothing.
            fl_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (no_shop_pack.getVisibility() == View.GONE) {
                        no_shop_pack.setVisibility(View.VISIBLE);
                        // Open state is keyed by goods id, so two rows with the same goods id open
                        // and close together on their next bind.
                        openIds.add(data.getGoodsId());
                    } else if (no_shop_pack.getVisibility() == View.VISIBLE) {
                        no_shop_pack.setVisibility(View.GONE);
                        openIds.remove(data.getGoodsId());
                    }
                }
            });

            // Same toggle as the frame, but routed through OnNoDoubleClickListener's
            // onNoDoubleClick instead of a plain click handler.
            iv_show_pack.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (no_shop_pack.getVisibility() == View.GONE) {
                        no_shop_pack.setVisibility(View.VISIBLE);
                        openIds.add(data.getGoodsId());
                    } else if (no_shop_pack.getVisibility() == View.VISIBLE) {
                        no_shop_pack.setVisibility(View.GONE);
                        openIds.remove(data.getGoodsId());
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop selection callbacks.
     */
    public void setOnclickToSelect(OnclickToSelect onclickToSelect) {
        this.onclickToSelect = onclickToSelect;
    }

    /**
     * Receives the tapped package bean and its data position; the implementer decides how
     * selection changes.
     */
    public interface OnclickToSelect{
        void OnClickToS(PackagePageBean.DataBean data, int p);
    }
}
