// Stand-in for blelib (com.junkchen.blelib, not served by any registry), written from this app's calls.
// A device library: this plain version talks to the system Bluetooth API where it is present, and
// with no radio it scans nothing and writes nothing.
package com.junkchen.blelib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The callbacks BleService passes on from the GATT connection.
 */
public class BleListener {

    public interface OnServicesDiscoveredListener {
        void onServicesDiscovered(BluetoothGatt gatt, int status);
    }

    public interface OnDataAvailableListener {
        /** A read requested by the app has finished. */
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

        /** The device notified a new value. */
        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    }

    public interface OnMtuChangedListener {
        void onMtuChanged(BluetoothGatt gatt, int mtu, int status);
    }

    public interface OnReadRemoteRssiListener {
        void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);
    }
}
