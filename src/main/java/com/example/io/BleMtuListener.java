/*
 * Logs each MTU result together with its GATT status at debug level under the BlueToothBle tag.
 */
package com.example.io;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.junkchen.blelib.BleListener;

/**
 * MTU修改结果，只记录日志
 */
final class BleMtuListener implements BleListener.OnMtuChangedListener {
    private BlueToothBle ble;

    BleMtuListener(BlueToothBle ble) {
        this.ble = ble;
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.d("BlueToothBle", "mtu " + mtu + " status " + status);
    }
}
