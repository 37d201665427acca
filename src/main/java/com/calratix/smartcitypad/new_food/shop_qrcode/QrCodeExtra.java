/*
 * Carries the view to be saved as an image together with the table it shows, and is passed to the
 * adapter's download listener.
 */
package com.calratix.smartcitypad.new_food.shop_qrcode;

import android.view.View;

import com.calratix.smartcitypad.cashier.data.TableInfoEntity;

public class QrCodeExtra {
    public View view;
    public TableInfoEntity tableInfo;

    public QrCodeExtra(View view, TableInfoEntity tableInfo) {
        this.view = view;
        this.tableInfo = tableInfo;
    }
}
