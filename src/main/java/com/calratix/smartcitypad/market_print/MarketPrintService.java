/*
 * A bound service whose lifetime brackets the FoodConnectionManager connection. onCreate connects
 * and onDestroy disconnects, but only while ActivityManager holds no OrderHomeActivity. The binder
 * returns the service instance.
 */
package com.calratix.smartcitypad.market_print;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calratix.common.utils.ActivityManager;
import com.calratix.smartcitypad.newfoodact.FoodConnectionManager;
import com.calratix.smartcitypad.newfoodact.OrderHomeActivity;

public class MarketPrintService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new MarketPrintServiceBinder();
    }

    /**
     * Returns true when no OrderHomeActivity is registered with ActivityManager.
     */
    private boolean isMainView() {
        return ActivityManager.getActivity(OrderHomeActivity.class) == null;
    }

    @Override
    public void onDestroy() {
        if (isMainView()) {
            FoodConnectionManager.getInstance().disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        if (isMainView()) {
            FoodConnectionManager.getInstance().connection();
        }
        super.onCreate();
    }

    public class MarketPrintServiceBinder extends Binder {

        public MarketPrintService getService() {
            return MarketPrintService.this;
        }
    }
}
