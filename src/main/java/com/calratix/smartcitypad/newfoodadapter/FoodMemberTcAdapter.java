/*
 * Shows member package cards, one per FoodMemberTcListEntity. Each card has a header, a price, an
 * expand/collapse label with an arrow, and a nested list that is visible only when isOpen is true.
 * In activated mode, the nested list is a 4-column grid of ActivationAdapter built from
 * item.goods, titled with packageName and price. Otherwise it is a NoActivationAdapter built from
 * noActivatopnBeans, titled with goodsName and goodsPrice. setActivity and setListener must be
 * called before rows are bound and tapped, because the arrow, the grid and the tap handler use
 * those fields.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.FoodMemberTcListEntity;

import java.text.DecimalFormat;

/**
 * 会员套餐
 */
public class FoodMemberTcAdapter extends BaseQuickAdapter<FoodMemberTcListEntity, BaseViewHolder> {

    private Activity activity;
    private boolean isActivation;
    private OnClickMemberTcListener listener;
    private NoActivationAdapter.OnActivationListener activationListener;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public FoodMemberTcAdapter() {
        super(R.layout.item_foodmembertc);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setActivation(boolean activation) {
        isActivation = activation;
    }

    public void setListener(OnClickMemberTcListener listener,NoActivationAdapter.OnActivationListener activationListener){
        this.listener  = listener;
        this.activationListener = activationListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodMemberTcListEntity item) {
        boolean openState = item.isOpen;
        helper.setText(R.id.item_tv_shopanme,item.shopName);
        // setGone shows the view when the flag is true. So the shop name appears only when
        // activated, and the tip only when not activated.
        helper.setGone(R.id.item_tv_shopanme,isActivation);
        helper.setGone(R.id.item_tv_tip,!isActivation);

        Glide.with(mContext).load(R.drawable.icon_zds).into((ImageView) helper.getView(R.id.item_iv_img));
        helper.setText(R.id.item_tv_name,isActivation ? item.packageName : item.goodsName);
        helper.setText(R.id.item_tv_price,"¥"+decimalFormat.format(isActivation ? item.price : item.goodsPrice));
        // Open cards show "展开" with arrow_down. Closed cards show "折叠" with arrow_up.
        helper.setText(R.id.item_tv_state,openState ? "展开" : "折叠");
        TextView tvState = helper.getView(R.id.item_tv_state);
        // 加载箭头图标
        Drawable drawable = ContextCompat.getDrawable(activity, openState ? R.drawable.arrow_down : R.drawable.arrow_up);
        if (drawable != null) {
            // 设置图标的边界
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 将图标设置到 TextView 的右侧
            tvState.setCompoundDrawablesRelative(null, null, drawable, null);
        }

        RecyclerView recyclerView = helper.getView(R.id.item_rv);
        // A new nested adapter is built on every bind, so the nested rows always reflect the
        // item's current goods.
        if(isActivation){
            recyclerView.setLayoutManager(new GridLayoutManager(activity,4));
            ActivationAdapter adapter = new ActivationAdapter(activity,TAG,true);
            recyclerView.setAdapter(adapter);
            adapter.setNewData(item.goods);
        }else {
            // The card's adapter position is passed in when the card is bound, so the nested
            // adapter can report which card it belongs to.
            NoActivationAdapter adapter = new NoActivationAdapter(activationListener,helper.getAdapterPosition());
            recyclerView.setAdapter(adapter);
            adapter.setNewData(item.noActivatopnBeans);
        }
        recyclerView.setVisibility(openState ? View.VISIBLE : View.GONE);

        helper.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the card is bound, so it
                // stays correct after the list changes. Expanding or collapsing is left to the
                // listener.
                listener.openItem(item,helper.getAdapterPosition());
            }
        });
    }

    public interface OnClickMemberTcListener{
        void openItem(FoodMemberTcListEntity entity,int position);
    }
}
