/*
 * Popup that lists the logged-in account's shops from Constant.getScShopInfoBeans, plus an "all"
 * entry, and reports the choice through itemClickListener. The shop list is copied into the
 * adapter's own list once, in the constructor. A shop row reports its id as a string together with
 * its name, while the all entry reports an empty id with the label 全部. The popup never dismisses
 * itself; closing it is left to the listener, as MemberListView does.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.entity.UserEntity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public  class   SelectShopPop  extends BasePopupWindow {
    /**
     * Receives a shop id and its display name; the id is empty for the all choice.
     */
    interface itemClickListener{
        void shopItemClick(String shopId,String shopName);
    }
    private itemClickListener listener;

    public itemClickListener getListener() { return listener; }

    public void setListener(itemClickListener listener) { this.listener = listener; }
    private RecyclerView rv_shop;
    private TextView         tv_all;
    private CommonAdapter<UserEntity.DataBean.ScShopInfoBean> adapter;
    @Override
    public View onCreateContentView() {
        // The constructor's findViewById calls depend on this layout providing rv_shop and tv_all.
        return createPopupById(R.layout.membershop_popupwindow);
    }

    public  SelectShopPop( Context context) {
        super(context);
        rv_shop=findViewById(R.id.rv_shop);
        tv_all=findViewById(R.id.tv_all);
        rv_shop.setLayoutManager(new LinearLayoutManager(context));
        final List<UserEntity.DataBean.ScShopInfoBean> scShopInfoBeans = Constant.getScShopInfoBeans();
        this.adapter = new CommonAdapter<UserEntity.DataBean.ScShopInfoBean>(context, R.layout.item_shop_name, new ArrayList<UserEntity.DataBean.ScShopInfoBean>()) {
            @Override
            protected void convert(ViewHolder holder,  final UserEntity.DataBean.ScShopInfoBean shopInfo, int position) {
                holder.setText(R.id.tv_name,shopInfo.getShopName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at click time, so setListener can be called
                        // after the popup is constructed.
                        if(listener!=null) {
                            // Concatenating with an empty string turns the id into a String; for
                            // example, 25 becomes "25".
                            listener.shopItemClick(shopInfo.getId()+"", shopInfo.getShopName());
                        }
                    }
                });
                tv_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null) {
                            listener.shopItemClick("", "全部");
                        }
                    }
                });
            }
        };
        adapter.getDatas().addAll(scShopInfoBeans);
        rv_shop.setAdapter(adapter);
    }
}
