/*
 * Event carrying a chosen SaleListBean.DataBean and its fromPage tag; SelectPersonFragment
 * finishes its activity on receiving one.
 */
package com.calratix.smartcitypad.select_person;

import com.calratix.smartcitypad.entity.SaleListBean;

public class SelectPersonEvent {

    public  SaleListBean.DataBean entity;
    public String fromPage;

    public SelectPersonEvent(SaleListBean.DataBean entity,String fromPage) {
        this.entity = entity;
        this.fromPage=fromPage;
    }
}
