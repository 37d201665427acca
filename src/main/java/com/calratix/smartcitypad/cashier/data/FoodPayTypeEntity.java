/*
 * Pairs a pay type menu entry with a selection flag. The one-argument constructor starts the entry
 * unselected.
 */
package com.calratix.smartcitypad.cashier.data;

public class FoodPayTypeEntity {
    public FoodPayTypeMenu menuType;
    public boolean select;

    public FoodPayTypeEntity(FoodPayTypeMenu menuType) {
        this(menuType, false);
    }

    public FoodPayTypeEntity(FoodPayTypeMenu menuType, boolean select) {
        this.menuType = menuType;
        this.select = select;
    }
}
