/*
 * Picks how a quantity is obtained: above 1 it opens EditSellNumDialog, otherwise it reports
 * saleNum directly, after a confirm prompt when confirmActionEnable is true. Set the callback
 * before calling show, because the dialog path copies it at that moment.
 */
package com.calratix.smartcitypad.cashier;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.NullSafeObject;

public class EditSellNumHelper {

    private final Context mContext;
    private final int saleNum;
    public Function<Integer> callback;

    public void setCallback(Function<Integer> callback) {
        this.callback = callback;
    }

    public EditSellNumHelper(Context mContext, int saleNum) {
        this.mContext = mContext;
        this.saleNum = saleNum;
    }

    public void show(boolean confirmActionEnable) {
        // A quantity of 1 or less skips editing, and the whole saleNum is used.
        if (saleNum > 1) {
            EditSellNumDialog dialog = new EditSellNumDialog(mContext, saleNum);
            dialog.setCallback(callback);
            dialog.show();
        } else {
            if (confirmActionEnable) {
                new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage("是否执行操作")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            // The negative button only closes the prompt; only this positive path
                            // runs the callback.
                            dialogInterface.dismiss();
                            NullSafeObject.execute(callback, fn -> fn.run(saleNum));
                        })
                        .show();
            } else {
                NullSafeObject.execute(callback, fn -> fn.run(saleNum));
            }
        }
    }
}
