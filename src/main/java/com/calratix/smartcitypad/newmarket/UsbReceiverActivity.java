/*
 * Finishes itself right after creation, so starting it shows no screen; configuration changes get
 * only the default handling.
 */
package com.calratix.smartcitypad.newmarket;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public class UsbReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
