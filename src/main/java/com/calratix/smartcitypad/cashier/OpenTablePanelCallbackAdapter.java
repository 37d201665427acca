/*
 * Provides empty bodies for every OpenTableActionListener method, so a caller overrides only the
 * callbacks it needs. OpenTablePanel uses it to forward forceClean and updatePeopleNum.
 */
package com.calratix.smartcitypad.cashier;

import com.calratix.smartcitypad.cashier.data.OpenTableParams;
import com.calratix.smartcitypad.cashier.data.TableInfoEntity;

/**
 * Any callback not overridden is dropped without effect, openTable included.
 */
public class OpenTablePanelCallbackAdapter implements OpenTablePanel.OpenTableActionListener {
    @Override
    public void forceClean() {}
    @Override
    public void insertOrder(boolean print) {}
    @Override
    public void turntable(TableInfoEntity tableInfoEntity) {}
    @Override
    public void demolition(DismantlingEntity dismantlingEntity) {}
    @Override
    public void returnOrder(boolean print) {}
    @Override
    public void updatePeopleNum(int peopleNumber) {}
    @Override
    public void openTable(OpenTableParams openTableParams) {}
    @Override
    public void loginOut(int orderId) {}
    @Override
    public void mergeTable(TableInfoEntity mergeTableInfo) {}
    @Override
    public void copyTable(TableInfoEntity validCopyTableInfo) {}
    @Override
    public void teleportKitchen() {}
}
