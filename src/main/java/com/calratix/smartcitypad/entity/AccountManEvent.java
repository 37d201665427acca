/*
 * Wraps a list of AllShopManBean.DataBean entries with an int type, so the list and its type
 * travel together as one event object.
 */
package com.calratix.smartcitypad.entity;

import java.util.ArrayList;
import java.util.List;

public class AccountManEvent {

    private List<AllShopManBean.DataBean> dataBean;

    private int type;

    public AccountManEvent(List<AllShopManBean.DataBean> dataBean, int type) {
        this.dataBean = dataBean;
        this.type = type;
    }
    /**
     * This constructor leaves type at its int default of 0.
     */
    public AccountManEvent(List<AllShopManBean.DataBean> dataBean) {
        this.dataBean = dataBean;
    }

    public List<AllShopManBean.DataBean> getDataBean() {
        // A null list gives a new empty ArrayList that is never stored, so anything added to it is
        // lost and dataBean stays null.
        return dataBean == null ? new ArrayList<AllShopManBean.DataBean>() : dataBean;

    }

    public void setDataBean(List<AllShopManBean.DataBean> dataBean) {
        this.dataBean = dataBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
