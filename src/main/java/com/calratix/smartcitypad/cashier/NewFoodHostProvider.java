/*
 * Three host callbacks: load customer activity for a mobile number, bill management, and loading
 * the platform view.
 */
package com.calratix.smartcitypad.cashier;

public interface NewFoodHostProvider {
     void loadCustomerActivityManager(String mobile);
     void billManager();
     void loadPlatformView();
}
