/*
 * Holds a package whose price is text and whose goods are listed in detail, with an expend flag.
 * Its id is exposed through FoodSetFieldProvider.
 */
package com.calratix.smartcitypad.cashier.data;

import java.util.List;

public class FoodActivePackageEntity implements FoodSetFieldProvider {
    public int id;

    public String packageName;

    public String price;

    public List<GoodsEntity> detail;

    public String shopName;

    public boolean expend;

    @Override
    public int getId() {
        return id;
    }
}
