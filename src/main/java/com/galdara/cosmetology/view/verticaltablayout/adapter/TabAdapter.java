/*
 * For each tab position, supplies a title, an icon and an int background value; getCount gives the
 * number of tabs.
 */
package com.galdara.cosmetology.view.verticaltablayout.adapter;

import com.galdara.cosmetology.view.verticaltablayout.widget.ITabView;

/**
 * 纵向tab 适配器
 */
public interface TabAdapter {

    int getCount();

    ITabView.TabTitle getTitle(int position);

    ITabView.TabIcon getIcon(int position);

    int getBackground(int position);

}
