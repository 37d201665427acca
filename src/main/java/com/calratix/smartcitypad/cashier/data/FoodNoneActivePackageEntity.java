/*
 * Holds a package whose price is text and whose goods are listed in packageList.
 */
package com.calratix.smartcitypad.cashier.data;

import java.util.List;

public class FoodNoneActivePackageEntity {
    public int id;
    public String packageName;
    public String price;
    public List<GoodsEntity> packageList;
}
