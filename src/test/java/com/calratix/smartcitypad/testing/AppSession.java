package com.calratix.smartcitypad.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.LoginActivity;
import com.calratix.smartcitypad.view.Progress;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Logs in the way a user does (LoginActivity, against the backend stand-in), so that a test
 * starts from the state the app itself leaves: stored user, shop, apikey and permissions.
 */
public final class AppSession {

    private AppSession() {
    }

    /** The pad's id, which LoggingInterceptor sends with every request. */
    public static void device() {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "pad-under-test");
    }

    /** Logs in with a shipped account (password 123456); returns the login screen after the answer. */
    public static LoginActivity login(String usercode) {
        device();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.login_user_agreement_container).performClick();
        ((EditText) login.findViewById(R.id.et_name)).setText(usercode);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        int before = Backend.requests("backUser/login");
        login.findViewById(R.id.bt_login).performClick();
        Waits.until(() -> Backend.requests("backUser/login") > before);
        // the answer's callback closes the login's progress dialog first, then stores and routes
        Waits.until(() -> !Progress.isShowing());
        return login;
    }

    /** Logs in and returns the screen that the login routed to (trades 12, 16 and the beauty salon). */
    public static Intent loginAndRoute(String usercode) {
        LoginActivity login = login(usercode);
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
