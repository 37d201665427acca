/*
 * Marks a BluetoothSppClient's scan as both finished and stopped when a broadcast arrives, then
 * has the client finish the scan and notifies its scan listener if one is set.
 */
package com.example.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SppScanFinishReceiver extends BroadcastReceiver {
    private BluetoothSppClient client;

    SppScanFinishReceiver(BluetoothSppClient parent) {
        this.client = parent;
    }

    /**
     * 处理扫描的状态
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("BluetoothSppClient", BluetoothCtrl.decode(""));
        // Both flags are set first, so finishScan and the listener already see the scan as ended.
        BluetoothSppClient.setScanFinished(this.client, true);
        BluetoothSppClient.setScanStopped(this.client, true);

        this.client.finishScan();
        if (this.client.scanListener != null) {
            this.client.scanListener.onScanFinish();
        }
    }
}
