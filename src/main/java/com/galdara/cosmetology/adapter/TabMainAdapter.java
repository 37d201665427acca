/*
 * Supplies a vertical tab layout with five fixed menu tabs, each pairing a selected and a normal
 * icon with a title. The layout asks for count, icon, title and background by position. Each
 * lookup reads the list filled in the constructor.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.view.Gravity;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.MenuBean;
import com.galdara.cosmetology.view.verticaltablayout.adapter.TabAdapter;
import com.galdara.cosmetology.view.verticaltablayout.widget.ITabView;
import com.calratix.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabMainAdapter implements TabAdapter {

    List<MenuBean> beanList = new ArrayList<>();
    Context context;

    public TabMainAdapter( Context context) {
        this.context = context;
        // List order fixes tab positions: 0 appointments, 1 customer registration, 2 consulting
        // projects, 3 charge management, 4 nurse station.
        Collections.addAll(beanList, new MenuBean(R.drawable.pad_tabbar_appointment_selected, R.drawable.pad_tabbar_appointment_default, "预约"),
                new MenuBean(R.drawable.pad_tabbar_customer_register_selected, R.drawable.pad_tabbar_customer_register_default, "顾客登记"),
                new MenuBean(R.drawable.pad_tabbar_consult_selected, R.drawable.pad_tabbar_consult_default, "咨询项目"),
                new MenuBean(R.mipmap.pad_tabbar_charge_manager_selected, R.mipmap.pad_tabbar_charge_manager_unselected, "收费管理"),
                new MenuBean(R.mipmap.pad_tabbar_nurse_station_selected, R.mipmap.pad_tabbar_nurse_station_unselected, "护士站"));
    }

    @Override
    public int getCount() {
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        // Positions outside 0 to 4 throw IndexOutOfBoundsException from the list.
        MenuBean bean = beanList.get(position);
        // The icon sits above the title at 20 dp square, converted to pixels for the current
        // screen density.
        return new ITabView.TabIcon.Builder()
                .setIcon(bean.mSelectIcon, bean.mNormalIcon)
                .setIconGravity(Gravity.TOP)
                .setIconSize(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20)).build();
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        MenuBean bean = beanList.get(position);
        // The text size comes from a dimension resource, and the two colors are opaque ARGB
        // values, a blue and a white, passed as a pair to the builder.
        return new ITabView.TabTitle.Builder()
                .setContent(bean.mTitle)
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.z32))
                .setTextColor(0xFF3B8DE2, 0xFFFFFFFF)
                .build();
    }

    @Override
    public int getBackground(int position) {
        // Every tab gets the same opaque white background, whatever the position.
        return 0xFFFFFFFF;
    }
}
