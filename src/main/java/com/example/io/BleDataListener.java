/*
 * Both callbacks pass the characteristic's current value to ble.appendData: reads only when the
 * GATT status is success, change notifications every time.
 */
package com.example.io;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.junkchen.blelib.BleListener;

/**
 * 设备发来的数据放入接收缓冲区
 */
final class BleDataListener implements BleListener.OnDataAvailableListener {
    private BlueToothBle ble;

    BleDataListener(BlueToothBle ble) {
        this.ble = ble;
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A failed read adds nothing to the buffer.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ble.appendData(characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        ble.appendData(characteristic.getValue());
    }
}
