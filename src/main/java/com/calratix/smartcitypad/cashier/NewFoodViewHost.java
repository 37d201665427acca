/*
 * Callbacks that cashier screens use to ask their host to switch screens, print a new or appended
 * order, open or close the goods overlay, or forward bill, platform and customer-activity
 * requests.
 */
package com.calratix.smartcitypad.cashier;

import com.calratix.common.interfaces.Function;
import com.calratix.smartcitypad.cashier.data.OpenTableParams;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;

public interface NewFoodViewHost {
    void openNewFoodMenuView(OpenTableParams params, TableInfoEntity currentTableInfo);
    void openPayView(TableInfoEntity currentTableInfo);
    void renderMainView();
    void renderMainViewAndReload();
    void printInsertOrder(String orderId,Function<Boolean> printCallback);
    void appendInsertOrder(String orderId,Function<Boolean> printCallback);
    void jumpStoreProducts(int id,int memberId);
    void renderParentView();
    void loadCustomerActivityManager(String url);
    void loadPlatformView();
    void billManager();

}
