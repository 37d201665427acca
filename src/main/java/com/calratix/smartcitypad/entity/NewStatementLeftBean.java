/*
 * Holds a label string and an int, set through the only constructor and changeable later through
 * setters, alongside the members inherited from BaseMode.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

public class NewStatementLeftBean extends BaseMode {
    String leftName;
    int leftIv;

    public String getLeftName() {
        return leftName;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public int getLeftIv() {
        return leftIv;
    }

    public void setLeftIv(int leftIv) {
        this.leftIv = leftIv;
    }

    /**
     * No no-argument constructor is declared, so every instance must be created with both values.
     */
    public NewStatementLeftBean(String leftName, int leftIv) {
        this.leftName = leftName;
        this.leftIv = leftIv;
    }
}
