// Stand-in for blelib (com.junkchen.blelib, not served by any registry), written from this app's calls.
// A device library: this plain version talks to the system Bluetooth API where it is present, and
// with no radio it scans nothing and writes nothing.
package com.junkchen.blelib;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.UUID;

/**
 * Bound service around one BLE GATT connection. Devices found by a scan are broadcast inside the
 * app as ACTION_DEVICE_FOUND with the BluetoothDevice in EXTRA_DEVICE; GATT events go to the
 * listeners set here.
 */
public class BleService extends Service {
    public static final String ACTION_DEVICE_FOUND = "com.junkchen.blelib.ACTION_DEVICE_FOUND";
    public static final String EXTRA_DEVICE = "device";
    private static final long SCAN_PERIOD_MS = 10000;
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private volatile boolean connected;
    private boolean scanning;

    private BleListener.OnServicesDiscoveredListener servicesDiscoveredListener;
    private BleListener.OnDataAvailableListener dataAvailableListener;
    private BleListener.OnMtuChangedListener mtuChangedListener;
    private BleListener.OnReadRemoteRssiListener readRemoteRssiListener;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        disconnect();
        return super.onUnbind(intent);
    }

    /** Finds the Bluetooth adapter; false when the device has none. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    /** Turns Bluetooth on or off; true when it is (or is being put) in that state. */
    public boolean enableBluetooth(boolean enable) {
        if (adapter == null) {
            return false;
        }
        try {
            if (adapter.isEnabled() == enable) {
                return true;
            }
            return enable ? adapter.enable() : adapter.disable();
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = (device, rssi, scanRecord) -> {
        Intent intent = new Intent(ACTION_DEVICE_FOUND);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_DEVICE, device);
        sendBroadcast(intent);
    };

    /** Starts (for ten seconds) or stops a BLE scan; nothing happens without an enabled adapter. */
    @SuppressWarnings("deprecation")
    public void scanLeDevice(boolean enable) {
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        try {
            if (enable && !scanning) {
                scanning = true;
                handler.postDelayed(() -> scanLeDevice(false), SCAN_PERIOD_MS);
                adapter.startLeScan(scanCallback);
            } else if (!enable && scanning) {
                scanning = false;
                adapter.stopLeScan(scanCallback);
            }
        } catch (SecurityException e) {
            scanning = false;
            e.printStackTrace();
        }
    }

    /** Connects to the device with the address; false when that cannot start. */
    public boolean connect(String address) {
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        try {
            disconnect();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            gatt = device.connectGatt(this, false, gattCallback);
            return gatt != null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isConnect() {
        return connected;
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt == null || !connected || characteristic == null) {
            return false;
        }
        try {
            characteristic.setValue(value);
            return gatt.writeCharacteristic(characteristic);
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Turns the device's notifications for the characteristic on or off. */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        try {
            boolean ok = gatt.setCharacteristicNotification(characteristic, enabled);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (ok && descriptor != null) {
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                ok = gatt.writeDescriptor(descriptor);
            }
            return ok;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void disconnect() {
        connected = false;
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            gatt = null;
        }
    }

    public void setOnServicesDiscoveredListener(BleListener.OnServicesDiscoveredListener listener) {
        servicesDiscoveredListener = listener;
    }

    public void setOnDataAvailableListener(BleListener.OnDataAvailableListener listener) {
        dataAvailableListener = listener;
    }

    public void setOnMtuChangedListener(BleListener.OnMtuChangedListener listener) {
        mtuChangedListener = listener;
    }

    public void setOnReadRemoteRssiListener(BleListener.OnReadRemoteRssiListener listener) {
        readRemoteRssiListener = listener;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (connected) {
                try {
                    g.discoverServices();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (servicesDiscoveredListener != null) {
                servicesDiscoveredListener.onServicesDiscovered(g, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (dataAvailableListener != null) {
                dataAvailableListener.onCharacteristicRead(g, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (dataAvailableListener != null) {
                dataAvailableListener.onCharacteristicChanged(g, characteristic);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (mtuChangedListener != null) {
                mtuChangedListener.onMtuChanged(g, mtu, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            if (readRemoteRssiListener != null) {
                readRemoteRssiListener.onReadRemoteRssi(g, rssi, status);
            }
        }
    };
}
