/*
 * Holds a package id and the goods it contains in packageList.
 */
package com.calratix.smartcitypad.cashier.data;

import java.util.List;

/**
 * 套餐
 */
public class PackageListEntity {
    public int id;
    public List<GoodsEntity> packageList;
}
