/*
 * Opens an SPP device with retries on a separate thread. It notifies the listener that connecting
 * has started, then calls openDevice up to connectRetryCount times with one-second pauses between
 * attempts. On success it increments connectCount, and it finally reports 0 for success or -1 for
 * failure.
 */
package com.example.io;

import android.util.Log;

import com.example.util.FutureThreadPool;
import com.example.util.SystemProperties;

final class SppConnectThread extends Thread {
    private BluetoothSppClient sppClient;

    SppConnectThread(BluetoothSppClient deviceAdapter) {
        this.sppClient = deviceAdapter;
    }

    @Override
    public final void run() {
        boolean opened = false;
        // With count 3, the post-decrement test passes for 3, 2 and 1, giving three attempts. A
        // count of zero or less makes no attempt and reports failure.
        int count = sppClient.connectRetryCount;

        if (sppClient.listener != null) {
            sppClient.listener.onConnecting();
        }
        // Retry opening the device, waiting one second between attempts
        while (count-- > 0) {
            Log.d("BluetoothSppClient", FutureThreadPool.decode("") + sppClient.connectRetryCount +
                    SystemProperties.decode("") + count);
            opened = sppClient.openDevice();
            if (opened) {
                sppClient.connectCount ++;
                break;
            }
            try {
                // The pause also follows the last failed attempt, which delays the failure report
                // by one second.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        if (sppClient.listener != null) {
            sppClient.listener.onConnectFinished(opened ? 0 : -1);
        }
        Log.d("BluetoothSppClient", FutureThreadPool.decode("") + String.valueOf(opened));
    }
}
