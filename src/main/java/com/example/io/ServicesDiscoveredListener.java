/*
 * Handles the result of GATT service discovery for BlueToothBle. On success it rebuilds the
 * service list and the per-service UUID labels, and picks the read and write characteristics by
 * matching UUIDs. It then enables notifications on the read characteristic and posts SERVICE_SHOW
 * to the handler. Any status other than GATT_SUCCESS is ignored, which leaves the previous state
 * as it was.
 */
package com.example.io;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;

import com.example.util.FutureThreadPool;
import com.junkchen.blelib.BleListener;
import com.junkchen.blelib.MyGattAttributes;

import java.util.List;

final class ServicesDiscoveredListener implements BleListener.OnServicesDiscoveredListener {
    private BlueToothBle ble;

    ServicesDiscoveredListener(BlueToothBle ble) {
        this.ble = ble;
    }

    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            ble.services = gatt.getServices();
            // These are reset before scanning so that characteristics from an earlier discovery
            // are never reused, and the pair is found again below.
            ble.uuids.clear();
            ble.readCharacteristic = null;
            ble.writeCharacteristic = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // requestMtu exists only from API 21, so older devices keep the default MTU.
                gatt.requestMtu(200);
            }
            for (BluetoothGattService service : ble.services) {
                String uuid = service.getUuid().toString();
                ble.uuids.add(MyGattAttributes.lookup(uuid, BluetoothCtrl.decode("")) + FutureThreadPool.decode("") + uuid);
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                // There is one label slot per characteristic; if the loop below breaks early, the
                // remaining slots stay null.
                String[] tempArr = new String[characteristics.size()];
                int size = characteristics.size();
                Log.i("", MyGattAttributes.lookup(uuid, BluetoothCtrl.decode("")) + FutureThreadPool.decode("") + uuid
                        + BluetoothCtrl.decode("") + size);
                for (int j = 0; j < size; j ++) {
                    String uuid2 = characteristics.get(j).getUuid().toString();
                    tempArr[j] = MyGattAttributes.lookup(uuid2, FutureThreadPool.decode("")) + BluetoothCtrl.decode("") + uuid2;
                    // Each characteristic is tested against the read UUIDs first, so a UUID that
                    // matched both pairs would be taken as the read side.
                    if (uuid2.equals(FutureThreadPool.decode("")) || uuid2.equals(BluetoothCtrl.decode(""))) {
                        ble.readCharacteristic = characteristics.get(j);
                    } else if (uuid2.equals(FutureThreadPool.decode("")) || uuid2.equals(BluetoothCtrl.decode(""))) {
                        ble.writeCharacteristic = characteristics.get(j);
                    }
                    // Once both sides are found, notifications are enabled on the read
                    // characteristic and the device is marked connected. The break ends only this
                    // service's loop, so later services are still labelled.
                    if (ble.readCharacteristic != null && ble.writeCharacteristic != null) {
                        ble.bleService.setCharacteristicNotification(ble.readCharacteristic, true);
                        ble.connected = true;
                        break;
                    }
                }
                // One label array is appended per service, in discovery order.
                ble.records.add(tempArr);
            }
            ble.handler.sendEmptyMessage(BlueToothBle.SERVICE_SHOW);
            return;
        }
    }
}
