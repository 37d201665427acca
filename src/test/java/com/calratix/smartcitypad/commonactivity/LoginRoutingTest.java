package com.calratix.smartcitypad.commonactivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendStandIn;

/** Issue "start-up, login, routing", job 4: the login routes each trade to its main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginRoutingTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void routesByTrade() {
        Intent beauty = AppSession.loginAndRoute("beauty");
        assertEquals("com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity", beauty.getComponent().getClassName());
    }
}
