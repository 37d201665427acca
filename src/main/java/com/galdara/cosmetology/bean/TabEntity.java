/*
 * Supplies a tab title to the tab strip and no icons.
 */
package com.galdara.cosmetology.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab of a flyco CommonTabLayout.
 */
public class TabEntity implements CustomTabEntity {
    public String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /**
     * Both icon getters return 0, meaning no icon resource; only the title is supplied.
     */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
