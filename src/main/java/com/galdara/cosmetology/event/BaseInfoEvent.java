/*
 * Pairs an int type code with a CustomerBaseInfoEntity, both set by the constructor and
 * replaceable through setters. No type values are defined here, so whoever creates and reads this
 * object must agree on what each code means.
 */
package com.galdara.cosmetology.event;

import com.galdara.cosmetology.ui.new_consultation.customer_info_item.CustomerBaseInfoEntity;

public class BaseInfoEvent {
    private int type;
    private CustomerBaseInfoEntity customerBaseInfoEntity;

    public BaseInfoEvent(int type, CustomerBaseInfoEntity customerBaseInfoEntity) {
        this.type = type;
        this.customerBaseInfoEntity = customerBaseInfoEntity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CustomerBaseInfoEntity getCustomerBaseInfoEntity() {
        return customerBaseInfoEntity;
    }

    public void setCustomerBaseInfoEntity(CustomerBaseInfoEntity customerBaseInfoEntity) {
        this.customerBaseInfoEntity = customerBaseInfoEntity;
    }
}
