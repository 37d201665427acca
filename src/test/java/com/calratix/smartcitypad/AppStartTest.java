/*
 * Start-up test that finds the launcher activity in the manifest by asking the package manager for
 * ACTION_MAIN with CATEGORY_LAUNCHER in the app's package. It prints the application class and
 * that activity's name, then builds the activity by reflection. Next it runs the main looper's
 * pending work and prints each text that Screen.texts finds, one "screen: " line each. It passes
 * when a dialog has been shown and the three agreement texts are among those texts.
 */
package com.calratix.smartcitypad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendStandIn;

/**
 * The README's start: the app comes up from the manifest's launcher activity (MyApplication first,
 * made by Robolectric from the manifest) with the backend stand-in running, and prints its first
 * screen, one "screen: " line per visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendStandIn backend;

    @Before
    public void start() throws Exception {
        // the start command (stubs/start-app.sh) has started the stand-ins already
        if (!Boolean.getBoolean("standins.running")) backend = Backend.start();
    }

    @After
    public void stop() {
        // backend stays null when the backend was started before the test, so nothing is stopped
        // here.
        if (backend != null) backend.stop();
    }

    @Test
    public void launcherShowsTheFirstLaunchAgreement() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertTrue("no launcher activity in the manifest", !launchers.isEmpty());
        // If the manifest declares more than one launcher, the first entry the package manager
        // returns is used.
        String name = launchers.get(0).activityInfo.name;
        System.out.println("screen: [" + app.getClass().getName() + " → " + name + "]");

        // Keeps the action and category of main and adds the explicit component, so the activity
        // gets the intent a launcher would send.
        Intent intent = new Intent(main).setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity first = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks posted to the main looper after setup, so a dialog shown from such a task
        // exists before the texts are read.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = Screen.texts(first);
        for (String text : texts) {
            System.out.println("screen: " + text);
        }
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(texts.contains("服务协议和隐私政策"));
        assertTrue(texts.contains("同意并继续"));
        assertTrue(texts.contains("不同意"));
    }
}
