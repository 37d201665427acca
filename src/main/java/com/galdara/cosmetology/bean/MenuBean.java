package com.galdara.cosmetology.bean;

/**
 * One tab of the main menu: selected icon, normal icon and title.
 */
public class MenuBean {
    public int mSelectIcon;
    public int mNormalIcon;
    public String mTitle;

    public MenuBean(int selectIcon, int normalIcon, String title) {
        this.mSelectIcon = selectIcon;
        this.mNormalIcon = normalIcon;
        this.mTitle = title;
    }
}
