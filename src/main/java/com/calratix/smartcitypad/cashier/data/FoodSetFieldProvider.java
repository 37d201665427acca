/*
 * Provides a shared id accessor, implemented by FoodActivePackageEntity and FoodNoneActiveEntity
 * so both can be handled alike.
 */
package com.calratix.smartcitypad.cashier.data;

public interface FoodSetFieldProvider {
    int getId();
}
