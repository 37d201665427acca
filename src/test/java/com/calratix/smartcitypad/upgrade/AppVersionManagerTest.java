/*
 * Drives LoginActivity against a local BackendStandIn whose version/getVersion answer offers a
 * newer version, then follows the offer dialog through download, install intent and the next
 * start's "what's new" dialog. versionData builds a data folder holding only accounts.json, that
 * one answer and a package file, and each test starts the backend from it into the shared field
 * that stop() ends after the test. Waits.until runs the main looper until a dialog, a request or a
 * started activity shows up, and the checks then read the dialog's views by id and by visible
 * text.
 */
package com.calratix.smartcitypad.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.backend.BackendStandIn;

/** The update check, download, install and "what's new". */
@RunWith(RobolectricTestRunner.class)
public class AppVersionManagerTest {

    /**
     * Set by each test's first Backend.start call and stopped in stop().
     */
    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    /** The version/getVersion answer; the package is served by the stand-in's GET folder. */
    private File versionData(String forceNew) throws Exception {
        return versionData(forceNew, "1.5.9.7");
    }

    private File versionData(String forceNew, String version) throws Exception {
        // Built on Backend.PORT, so the download goes to the same backend, and its path matches
        // the file written below under get/.
        String apk = "http://127.0.0.1:" + Backend.PORT + "/app/smartcity.apk";
        // Backend.dataWith copies only accounts.json beside this answer; forceNew goes in as a
        // string, "0" or "1".
        File data = Backend.dataWith("version/getVersion", "{\"data\":{\"version\":\"" + version + "\",\"versionCode\":\"2023080803\","
                + "\"url\":\"" + apk + "\",\"updateLog\":\"修复了已知问题\",\"forceNew\":\"" + forceNew + "\"}}");
        File file = new File(data, "get/app/smartcity.apk");
        file.getParentFile().mkdirs();
        // The package is 4096 zero bytes; the tests check the request and the install intent,
        // never the content.
        Files.write(file.toPath(), new byte[4096]);
        return data;
    }

    @Test
    public void loginOffersTheUpdateDownloadsAndInstallsIt() throws Exception {
        backend = Backend.start(versionData("0"));
        // The test expects an install intent at the end, so the shadows first get the storage
        // permission and the right to request package installs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppSession.device();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The offer is the first dialog this start shows.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The title joins "v", the answer's version and, in brackets, its versionCode.
        assertTrue(Screen.texts(offer).contains("发现新版本v1.5.9.7 (2023080803)"));
        assertTrue(Screen.texts(offer).contains("修复了已知问题"));
        // a normal offer has no forced-update button and, without contact information, no contact line
        assertEquals(View.GONE, offer.findViewById(R.id.tx_update).getVisibility());
        assertEquals(View.GONE, offer.findViewById(R.id.tv_contact_info).getVisibility());
        assertTrue(Screen.texts(offer).contains("以后再说"));

        offer.findViewById(R.id.tx_confirm).performClick();
        // The download runs off the main thread; the install shows up only as a recorded activity
        // start.
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.calratix.smartcitypad.fileprovider", install.getData().getAuthority());
        // Exactly one request across the whole log fetched the package path.
        assertEquals(1, backend.getRequests().stream().filter(r -> r.path.endsWith("/app/smartcity.apk")).count());

        // the next start of the upgraded app shows what is new, once
        ShadowDialog.reset();
        // ShadowDialog.reset() just before means only this start's dialogs are listed;
        // findFirst().get() throws if none carries the expected text.
        LoginActivity upgraded = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog news = ShadowDialog.getShownDialogs().stream()
                .filter(d -> Screen.texts(d).contains("您已经升级到v1.5.9.7 (2023080803)")).findFirst().get();
        assertTrue(Screen.texts(news).contains("知道了"));
        news.findViewById(R.id.bt_up).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the news dialog is closed, the "app_upgrade_tip" key reads back as its empty
        // default.
        assertEquals("", SpUtils.get(upgraded, "app_upgrade_tip", ""));
    }

    @Test
    public void aVersionWithATwoDigitPartIsOffered() throws Exception {
        // 1.5.10 is newer than the app's 1.5.9.6, though it sorts before it as text
        backend = Backend.start(versionData("0", "1.5.10"));
        AppSession.device();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Waits on the request instead of a dialog; Waits.until also lets running calls finish and
        // idles the looper, so a dialog the answer opens is already shown when the check runs.
        Waits.until(() -> Backend.requests("version/getVersion") > 0);
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> Screen.texts(d).contains("发现新版本v1.5.10 (2023080803)")));
    }

    @Test
    public void aPackageTheServerDoesNotHaveIsNotInstalled() throws Exception {
        File data = versionData("0");
        // With the package file removed before the start, the GET for the URL in the answer finds
        // nothing to serve.
        new File(data, "get/app/smartcity.apk").delete();
        backend = Backend.start(data);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppSession.device();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_confirm).performClick();
        // Waits for either outcome, so a wrong install fails on the assertion below rather than
        // timing out.
        Waits.until(() -> Screen.toastShown("apk下载出错!") || shadowOf(login).peekNextStartedActivity() != null);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void forcedUpdateOffersOnlyTheUpdate() throws Exception {
        // forceNew "1" asks for the forced form of the dialog.
        backend = Backend.start(versionData("1"));
        AppSession.device();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, forced.findViewById(R.id.tx_update).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.tx_confirm).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.tx_abolish).getVisibility());
        // Only tx_update stays visible, and the dialog cannot be cancelled, so no path leads away
        // from the update.
        assertFalse(shadowOf(forced).isCancelable());
    }
}
