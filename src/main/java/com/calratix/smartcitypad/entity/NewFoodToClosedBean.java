/*
 * Holds one presale id and a list of presale item ids; setPresaleInfoIds keeps the caller's list
 * itself, so later changes to that list show here.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

public class NewFoodToClosedBean extends BaseMode {
    private int presaleId;

    private List<Integer> presaleInfoIds;

    public int getPresaleId() {
        return presaleId;
    }

    public void setPresaleId(int presaleId) {
        this.presaleId = presaleId;
    }

    public List<Integer> getPresaleInfoIds() {
        return presaleInfoIds;
    }

    public void setPresaleInfoIds(List<Integer> presaleInfoIds) {
        this.presaleInfoIds = presaleInfoIds;
    }
}
