/*
 * Connects the Android service binding to a BlueToothBle object. When the service connects, it
 * stores the bound BleService and posts SERVICE_BIND to the handler. It then initializes and
 * enables Bluetooth and reports readiness. When the service disconnects, it clears the service
 * reference and reports the connection as lost.
 */
package com.example.io;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.example.util.SystemProperties;
import com.junkchen.blelib.BleService;

final class BleServiceConnection implements ServiceConnection {
    private BlueToothBle ble;

    BleServiceConnection(BlueToothBle object) {
        this.ble = object;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ble.bleService = ((BleService.LocalBinder) service).getService();
        if (ble.bleService != null) {
            ble.handler.sendEmptyMessage(BlueToothBle.SERVICE_BIND);
        } else {
            Log.e("BlueToothBle", SystemProperties.decode(""));
        }
        // The && means enableBluetooth runs only after initialize succeeds, and onBluetoothReady
        // runs only when both succeed.
        if (ble.bleService.initialize() && ble.bleService.enableBluetooth(true)) {
            ble.onBluetoothReady();
            Log.d("BlueToothBle", BluetoothCtrl.decode("")); }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ble.bleService = null;
        ble.onConnectionChanged(false);
    }
}
