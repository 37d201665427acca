package com.calratix.smartcitypad.checkout_counter;

import android.app.Activity;
import android.content.Intent;

import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmokeBTest {
    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.startWith("beautyB");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void smoke() throws Exception {
        CheckoutCounterActivity c = Cashier.open();
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            try {
                Intent in = Cashier.menu(c, i);
                out.append("menu " + i + " -> " + in.getComponent().getShortClassName() + " " + in.getExtras() + "\n");
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
                Robolectric.buildActivity(cls, in).setup();
                Thread.sleep(500);
                Waits.until(() -> true);
                out.append("   ok\n");
            } catch (Throwable t) {
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                out.append("   FAIL " + w.toString().substring(0, Math.min(3000, w.toString().length())) + "\n");
            }
        }
        for (int i : new int[]{6, 7}) {
            try {
                Intent in = Cashier.bottom(c, i);
                out.append("bottom " + i + " -> " + in.getComponent().getShortClassName() + " " + in.getExtras() + "\n");
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
                Robolectric.buildActivity(cls, in).setup();
                Thread.sleep(500);
                Waits.until(() -> true);
                out.append("   ok\n");
            } catch (Throwable t) {
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                out.append("   FAIL " + w.toString().substring(0, Math.min(3000, w.toString().length())) + "\n");
            }
        }
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/jobsBeautyB/smoke.txt"), out.toString());
    }
}
