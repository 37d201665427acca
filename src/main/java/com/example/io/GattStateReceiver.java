/*
 * Adds the device carried in each received intent's BleService.EXTRA_DEVICE extra to the shared
 * BLE object's devList as a "name,address" string, skipping any that is already there.
 */
package com.example.io;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.junkchen.blelib.BleService;

/**
 * 扫描到的设备加入设备列表("名称,地址")
 */
final class GattStateReceiver extends BroadcastReceiver {
    private BlueToothBle ble;

    GattStateReceiver(BlueToothBle ble) {
        this.ble = ble;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BleService.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        // A device with no name gives "null,address", because string concatenation writes null
        // that way.
        String item = device.getName() + "," + device.getAddress();
        if (!ble.devList.contains(item)) {
            ble.devList.add(item);
        }
    }
}
