package com.calratix.smartcitypad.newbeautifyact;

import android.content.Intent;
import com.calratix.smartcitypad.checkout_counter.Cashier;
import com.calratix.smartcitypad.checkout_counter.CheckoutCounterActivity;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ZzSmokeCTest {
    @Test
    public void open() throws Exception {
        BackendStandIn backend = Backend.startWith("beautyB", "beautyC");
        try {
            CheckoutCounterActivity counter = Cashier.open();
            for (int i = 6; i <= 9; i++) {
                Intent intent = Cashier.menu(counter, i);
                System.out.println("SMOKE " + i + " " + intent.getComponent());
                Class<? extends android.app.Activity> cls = (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildActivity(cls, intent).setup();
                for (int k = 0; k < 20; k++) Waits.until(() -> true);
                Thread.sleep(1000);
                Waits.until(() -> true);
            }
            for (BackendStandIn.LoggedRequest r : backend.getRequests()) System.out.println("SMOKE req " + r);
        } finally {
            backend.stop();
        }
    }
}
