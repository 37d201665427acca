/*
 * Lists members with their cash income, one row per CustomerPayListBean. The adapter creates a
 * holder for each row. The holder fills in the member name and a cash-income label, then sends
 * taps on the row container to the optional goToDialog callback with the row position, member name
 * and member id. The callback lives on the adapter and is read when the tap happens, so it can be
 * set before or after rows are bound.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ShopCashPayAndMemberCashPayBean;

public class ServiceCashAccountAdapter extends RecyclerArrayAdapter<ShopCashPayAndMemberCashPayBean.DataBean.CustomerPayListBean> {
    /**
     * Stays null until setToDialog is called. While it is null, taps on a row do nothing.
     */
    goToDialog toDialog;
    public ServiceCashAccountAdapter(Context context) {
        super(context);
    }
    public goToDialog getToDialog() {
        return toDialog;
    }

    public void setToDialog(goToDialog toDialog) {
        this.toDialog = toDialog;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceCashAccountViewHolder(parent);
    }

    class ServiceCashAccountViewHolder extends BaseViewHolder<ShopCashPayAndMemberCashPayBean.DataBean.CustomerPayListBean> {
        /**
         * Field initializers run only after the super constructor returns, so $ can find these ids
         * in the row built from item_account_cash.
         */
        TextView tv_name=$(R.id.tv_name);
        TextView tv_xj=$(R.id.tv_xj);
        RelativeLayout rl_xj=$(R.id.rl_xj);
        public ServiceCashAccountViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_account_cash);
        }

        @Override
        public void setData(final ShopCashPayAndMemberCashPayBean.DataBean.CustomerPayListBean data) {
            tv_name.setText(data.getMemberName());
            // Builds the label by string concatenation. If getCashPayMoney() returns 120.5, the
            // text reads 现金收入:120.5元.
            tv_xj.setText("现金收入:"+data.getCashPayMoney()+"元");
            rl_xj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(toDialog!=null){
                        // getDataPosition() is read when the tap happens, not when the row is
                        // bound, so the callback gets the row's current data position.
                        toDialog.goToDialog(getDataPosition(),data.getMemberName(),data.getMemberId());
                    }
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns this adapter. It receives the tapped row's position, the
     * member name and the member id.
     */
    public interface goToDialog{
        void goToDialog(int position ,String name,int id);
    }
}
