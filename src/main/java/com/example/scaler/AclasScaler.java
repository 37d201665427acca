/*
 * Finds the attached USB devices, opens the first bulk IN endpoint of a chosen one, and reads
 * weight frames from it on a background thread. getCommList must run before AclasConnect, whose
 * index points into the devices list it fills. readLoop cuts the byte stream into text frames, and
 * onFrame turns each frame into a WeightInfoNew for the listener. connected and connection are
 * shared with that thread, and AclasDisconnect clears both to stop it.
 */
package com.example.scaler;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电子秤(USB连接)：列出USB设备，连接后读取电子秤连续发送的重量文本帧(例如 "ST,GS,+  1.250kg")，
 * 每收到一帧回调一次重量。帧里带 "OL" 表示超过称重上限。
 */
public class AclasScaler {
    private static final String TAG = "AclasScaler";
    /**
     * Optional sign, optional spaces, digits, optional fraction: in "ST,GS,+  1.250kg" the first
     * match is "+  1.250", which parses to 1.25 once its spaces are removed.
     */
    private static final Pattern WEIGHT = Pattern.compile("[-+]?\\s*\\d+(\\.\\d+)?");

    public boolean bLogFalg = false;

    private final int iType;
    private final Context context;
    private final AclasScalerListener listener;
    private final List<UsbDevice> devices = new ArrayList<>();
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private volatile boolean connected = false;
    private Thread readThread;

    public AclasScaler(int iType, Context context, AclasScalerListener listener) {
        this.iType = iType;
        this.context = context;
        this.listener = listener;
    }

    /**
     * 列出可连接的USB设备名称，下标即 AclasConnect 的参数
     */
    public void getCommList(List<String> list) {
        // Names are appended to the caller's list, which is not cleared, so pass an empty list if
        // its positions are to match AclasConnect indexes.
        devices.clear();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            devices.addAll(usbManager.getDeviceList().values());
        }
        for (UsbDevice device : devices) {
            list.add(device.getDeviceName());
        }
        log("getCommList type:" + iType + " count:" + devices.size());
    }

    public void AclasConnect(int index) {
        if (connected) return;
        if (index < 0 || index >= devices.size()) {
            onError(-1, "找不到电子秤设备");
            return;
        }
        UsbDevice device = devices.get(index);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null || !usbManager.hasPermission(device)) {
            onError(-2, "没有USB设备权限");
            return;
        }
        UsbEndpoint inPoint = null;
        UsbInterface found = null;
        // The break leaves the endpoint loop and the inPoint test ends the interface loop, so the
        // first match wins.
        for (int i = 0; i < device.getInterfaceCount() && inPoint == null; i++) {
            UsbInterface item = device.getInterface(i);
            for (int j = 0; j < item.getEndpointCount(); j++) {
                UsbEndpoint endpoint = item.getEndpoint(j);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    inPoint = endpoint;
                    found = item;
                    break;
                }
            }
        }
        UsbDeviceConnection conn = inPoint == null ? null : usbManager.openDevice(device);
        // With no endpoint, conn is null and this branch is taken; a connection whose claim fails
        // is closed before returning.
        if (conn == null || !conn.claimInterface(found, true)) {
            if (conn != null) conn.close();
            onError(-3, "电子秤连接失败");
            return;
        }
        connection = conn;
        usbInterface = found;
        connected = true;
        if (listener != null) listener.onConnected();
        final UsbEndpoint endpoint = inPoint;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(endpoint);
            }
        }, TAG);
        readThread.start();
    }

    private void readLoop(UsbEndpoint endpoint) {
        // The endpoint's max packet size, or 64 bytes when it reports 0.
        byte[] buffer = new byte[endpoint.getMaxPacketSize() > 0 ? endpoint.getMaxPacketSize() : 64];
        // Kept across transfers, so a frame split over two packets is joined.
        StringBuilder frame = new StringBuilder();
        while (connected) {
            // Local copy, because AclasDisconnect may null the field in the meantime.
            UsbDeviceConnection conn = connection;
            if (conn == null) break;
            // The 500 ms timeout lets the loop recheck connected; a negative result skips the for
            // loop.
            int len = conn.bulkTransfer(endpoint, buffer, buffer.length, 500);
            for (int i = 0; i < len; i++) {
                char c = (char) (buffer[i] & 0xFF);
                // CR, LF and 0x03 each end a frame and empty frames are skipped, so "...kg\r\n"
                // yields one frame, not two.
                if (c == '\r' || c == '\n' || c == 0x03) {
                    if (frame.length() > 0) onFrame(frame.toString());
                    frame.setLength(0);
                } else if (frame.length() < 256) {
                    frame.append(c);
                }
            }
        }
    }

    private void onFrame(String text) {
        log("frame:" + text);
        WeightInfoNew info = new WeightInfoNew();
        info.isOverWeight = text.toUpperCase().contains("OL");
        Matcher matcher = WEIGHT.matcher(text);
        if (matcher.find()) {
            info.netWeight = Float.parseFloat(matcher.group().replace(" ", ""));
        } else if (!info.isOverWeight) {
            return;
        }
        // Called on the read thread.
        if (listener != null) listener.onRcvData(info);
    }

    public void AclasDisconnect() {
        if (!connected) return;
        connected = false;
        UsbDeviceConnection conn = connection;
        connection = null;
        if (conn != null) {
            if (usbInterface != null) conn.releaseInterface(usbInterface);
            conn.close();
        }
        usbInterface = null;
        if (listener != null) listener.onDisConnected();
    }

    public boolean AclasIsConnect() {
        return connected;
    }

    /**
     * -1 means a bad index, -2 means no UsbManager or no permission, and -3 means no endpoint or
     * an open or claim failure.
     */
    private void onError(int errorNum, String msg) {
        log("error " + errorNum + " " + msg);
        if (listener != null) listener.onError(errorNum, msg);
    }

    private void log(String msg) {
        if (bLogFalg) Log.d(TAG, msg);
    }

    /**
     * 一次称重结果
     */
    public static class WeightInfoNew {
        /** 净重(kg) */
        public float netWeight;
        /** 超过称重上限 */
        public boolean isOverWeight;
    }

    public interface AclasScalerListener {
        void onError(int errornum, String str);

        void onConnected();

        void onUpdateProcess(int iIndex, int iTotal);

        void onRcvData(WeightInfoNew data);

        void onDisConnected();
    }
}
