/*
 * Logs each remote RSSI reading and its GATT status at debug level under the BlueToothBle tag, the
 * same tag the MTU listener uses.
 */
package com.example.io;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.junkchen.blelib.BleListener;

/**
 * 信号强度，只记录日志
 */
final class BleRssiListener implements BleListener.OnReadRemoteRssiListener {
    private BlueToothBle ble;

    BleRssiListener(BlueToothBle ble) {
        this.ble = ble;
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        Log.d("BlueToothBle", "rssi " + rssi + " status " + status);
    }
}
