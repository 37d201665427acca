/*
 * Robolectric tests of how the beauty salon's main screen handles code 8 from the login
 * verification check. Each test first logs in as "beauty" against the default data to get the main
 * screen's intent. It then restarts the backend so that CHECK answers EXPIRED. In the first test,
 * the app logs in again with the stored user and stores the new apikey. In the second,
 * accounts.json is removed before the restart, and the app is expected to start LoginActivity. The
 * @After method stops the backend started last. The first instance is already stopped inside each
 * test.
 */
package com.calratix.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.newbeautifyact.NewBeautifyMainActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import standin.backend.BackendStandIn;

/** Code 8 logs in again silently, else back to the login. */
@RunWith(RobolectricTestRunner.class)
public class CodeEightLoginAgainTest {

    private static final String CHECK = "shopKitchen/getLoginVerificationStatus";
    private static final String EXPIRED = "{\"code\":8,\"msg\":\"登录已过期\"}";

    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void codeEightLogsInAgainWithTheStoredUser() throws Exception {
        backend = Backend.start();
        // The login runs against the default data so it succeeds. The returned intent is kept to
        // open the main screen after the restart.
        Intent main = AppSession.loginAndRoute("beauty");
        backend.stop();
        // After the restart, the main screen's check receives code 8.
        backend = Backend.start(Backend.dataWith(CHECK, EXPIRED));
        // This value differs from the "apikey-beauty" that the final wait looks for, so the test
        // passes only if the value is replaced.
        SpUtils.put(RuntimeEnvironment.getApplication(), "apikey", "expired");

        Robolectric.buildActivity(NewBeautifyMainActivity.class, main).setup();
        // Waits for exactly one login request, then reads that request's body for the stored
        // usercode.
        Waits.until(() -> backend.getRequests("backUser/login").size() == 1);
        assertTrue(backend.getRequests("backUser/login").get(0).data.contains("\"usercode\":\"beauty\""));
        Waits.until(() -> "apikey-beauty".equals(SpUtils.get(RuntimeEnvironment.getApplication(), "apikey", "")));
    }

    @Test
    public void failedLoginAgainGoesBackToTheLogin() throws Exception {
        backend = Backend.start();
        Intent main = AppSession.loginAndRoute("beauty");
        backend.stop();
        File data = Backend.dataWith(CHECK, EXPIRED);
        // The backend is started from the folder without accounts.json, the case this test expects
        // to end back at the login.
        new File(data, "accounts.json").delete();
        backend = Backend.start(data);

        Application app = RuntimeEnvironment.getApplication();
        // the device's task list, which loginAgain reads: the beauty salon's screen on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponent();
        // Only one task is set, so whatever loginAgain reads from the task list is the beauty main
        // screen.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Robolectric.buildActivity(NewBeautifyMainActivity.class, main).setup();
        Waits.until(() -> backend.getRequests("backUser/login").size() == 1);
        // Peeking leaves the intent in place, so the next line still takes the first activity
        // started.
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calratix.smartcitypad.commonactivity.LoginActivity", back.getComponent().getClassName());
    }
}
