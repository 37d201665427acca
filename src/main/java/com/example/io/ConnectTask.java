/*
 * Connects the shared BLE object's service to its stored address, then polls its connected flag
 * every 100 ms, at most 100 times, and returns that flag.
 */
package com.example.io;

import java.util.concurrent.Callable;

/**
 * 连接BLE设备，等待服务发现完成(最多10秒)，返回是否连接成功
 */
final class ConnectTask implements Callable<Boolean> {
    private BlueToothBle ble;

    ConnectTask(BlueToothBle ble) {
        this.ble = ble;
    }

    @Override
    public Boolean call() throws Exception {
        if (ble.bleService == null || ble.deviceAddress == null) {
            return false;
        }
        // Cleared first so that an earlier true cannot end the wait at once.
        ble.connected = false;
        if (!ble.bleService.connect(ble.deviceAddress)) {
            return false;
        }
        for (int i = 0; i < 100 && !ble.connected; i++) {
            Thread.sleep(100);
        }
        return ble.connected;
    }
}
