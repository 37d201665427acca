/*
 * Adds to BaseMode a list of Integer values, which stays null unless populated.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class HasBuyPromotionBean extends BaseMode {

    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
