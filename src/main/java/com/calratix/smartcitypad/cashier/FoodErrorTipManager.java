/*
 * Stops a second FoodErrorDialog from opening while one is showing, using a single shared
 * instance. An AtomicInteger serves as a 0/1 flag: showMessage sets it before showing the dialog
 * on the last activity, and the dialog's dismiss listener clears it.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Activity;
import android.content.DialogInterface;

import com.calratix.common.utils.ActivityManager;
import com.calratix.common.utils.AppUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class FoodErrorTipManager {
    private final AtomicInteger counter = new AtomicInteger();

    private FoodErrorTipManager() {
    }

    public boolean isShow(){
        return counter.get() > 0;
    }

    public void showMessage(String message, String err, DialogActionCreate create) {
        // While a dialog is up, new messages are dropped rather than queued.
        if (counter.get() >= 1) return;
        Activity activity = ActivityManager.last();
        if (activity != null && AppUtils.isAppRunning()) {
            counter.set(1);
            FoodErrorDialog errorDialog = new FoodErrorDialog(activity, message, err, create);
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    counter.set(0);
                }
            });
            errorDialog.show();
        } else {
            // With no activity or when the app is not running, nothing is shown and the flag stays
            // clear.
            counter.set(0);
        }
    }

    public static FoodErrorTipManager getInstance() {
        return FoodErrorTipManagerHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance once.
     */
    private static class FoodErrorTipManagerHolder {
        private static final FoodErrorTipManager instance = new FoodErrorTipManager();
    }
}
