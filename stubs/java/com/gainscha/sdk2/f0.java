// Stand-in for the Gainscha printer SDK's helper com.gainscha.sdk2.f0 (a vendor SDK that no registry
// serves). The app calls f0.a(Runnable) to run its print callbacks on the main thread; this does that.
package com.gainscha.sdk2;

import android.os.Handler;
import android.os.Looper;

public class f0 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void a(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
