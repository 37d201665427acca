/*
 * Bound to the main looper, so the BlueToothBle static helpers it calls run on the UI thread
 * whichever thread sent the message.
 */
package com.example.io;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * BLE服务消息：SERVICE_BIND 注册服务回调，SERVICE_SHOW 服务已发现，连接结束
 */
final class BleHandler extends Handler {
    private BlueToothBle ble;

    BleHandler(BlueToothBle ble) {
        super(Looper.getMainLooper());
        this.ble = ble;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BlueToothBle.SERVICE_BIND:
                BlueToothBle.registerBleListeners(ble);
                break;
            case BlueToothBle.SERVICE_SHOW:
                BlueToothBle.resetConnecting(ble, false);
                break;
            // Any other message code is ignored.
            default:
        }
    }
}
