/*
 * Implements ComDevice over an RFCOMM socket to one remote device. init stores the context and
 * listener and registers a receiver for the end of discovery. open picks the device address and
 * hands the connect to an SppConnectThread, which gets this client and can call openDevice.
 * readData and writeData use the socket that openDevice stored and return -1 when there is none or
 * an I/O call fails. close closes that socket, unregisters the receiver and tells the listener
 * about the disconnect.
 */
package com.example.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 经典蓝牙SPP串口连接
 */
public class BluetoothSppClient implements ComDevice {
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public interface ScanListener {
        void onScanFinish();
    }

    ComDeviceListener listener;
    ScanListener scanListener;
    int connectRetryCount = 3;
    int connectCount = 0;
    private Context context;
    private String deviceAddress;
    private BluetoothSocket socket;
    private boolean scanFinished = true;
    private boolean scanStopped = true;
    private BroadcastReceiver scanFinishReceiver;

    @Override
    public int init(Context context, ComDeviceListener listener) {
        this.context = context;
        this.listener = listener;
        scanFinishReceiver = new SppScanFinishReceiver(this);
        // Each init registers a new receiver; close unregisters only the one stored last.
        context.registerReceiver(scanFinishReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        return 0;
    }

    static void setScanFinished(BluetoothSppClient client, boolean value) {
        client.scanFinished = value;
    }

    static void setScanStopped(BluetoothSppClient client, boolean value) {
        client.scanStopped = value;
    }

    /**
     * 扫描结束后停止发现
     */
    void finishScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    @Override
    public int open(String deviceStr) {
        if (deviceStr == null) {
            return -1;
        }
        // A string with a comma yields its second comma-separated field: "a,b,c" gives "b".
        deviceAddress = deviceStr.contains(",") ? deviceStr.split(",")[1] : deviceStr;
        // Returns 0 at once; the connect runs on the thread, not within this call.
        new SppConnectThread(this).start();
        return 0;
    }

    /**
     * 打开SPP连接，成功返回true
     */
    boolean openDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || deviceAddress == null) {
            return false;
        }
        BluetoothSocket s = null;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // connect blocks until the link is up or fails.
            s.connect();
            // Stored only after connect succeeds, so readData and writeData only get sockets that
            // connected.
            socket = s;
            return true;
        } catch (Exception e) {
            Log.e("BluetoothSppClient", String.valueOf(e));
            // The failed socket is closed and the field keeps its previous value.
            if (s != null) {
                try {
                    s.close();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    @Override
    public int readData(byte[] data, int offset, int rcvlen) {
        if (socket == null) {
            return -1;
        }
        try {
            InputStream in = socket.getInputStream();
            // Returns -1 instead of blocking when nothing has arrived, so -1 also means no data
            // yet, not only an error.
            if (in.available() <= 0) {
                return -1;
            }
            // Clamped to the space left in data: length 64, offset 60 and rcvlen 10 read at most 4
            // bytes.
            return in.read(data, offset, Math.min(rcvlen, data.length - offset));
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int writeData(byte[] data) {
        if (socket == null || data == null) {
            return -1;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
            // Reports the whole array as written once flush returns.
            return data.length;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                Log.e("BluetoothSppClient", String.valueOf(e));
            }
            socket = null;
        }
        if (context != null && scanFinishReceiver != null) {
            // Unregistered once; later close calls skip this because the field is set to null.
            context.unregisterReceiver(scanFinishReceiver);
            scanFinishReceiver = null;
        }
        if (listener != null) {
            // onDisconnect is called on every close, even when no socket was open.
            listener.onDisconnect();
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return socket != null && socket.isConnected();
    }

    @Override
    public int type() {
        return 5;
    }
}
