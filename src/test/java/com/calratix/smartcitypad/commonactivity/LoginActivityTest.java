/*
 * Robolectric tests of LoginActivity in a 1280x800 dp landscape configuration. The first test logs
 * in as beauty after ticking remember-password and the agreement, checks the stored user row and
 * preferences, and checks that a new LoginActivity refills both fields. The second checks that a
 * wrong password and an account without a shop show their messages and keep the user on the
 * screen. Each test starts its own backend and calls AppSession.device() before building the
 * activity; stop shuts the backend down.
 */
package com.calratix.smartcitypad.commonactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.testing.AppSession;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Screen;
import com.calratix.smartcitypad.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.BackendStandIn;

/** Logging in with account and password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LoginActivityTest {

    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void loginStoresTheUserAndRememberRefillsTheFields() throws Exception {
        backend = Backend.start();
        AppSession.device();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "beauty", "123456");
        // The password field masks what is typed.
        assertTrue(((EditText) login.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Screen.toastShown("请先勾选同意后在进行登录!"));
        // Without the agreement ticked, the tap shows only the toast and sends no backUser/login
        // request.
        assertEquals(0, backend.getRequests("backUser/login").size());

        // "记住密码" and the agreement's tick, as a user taps them
        Screen.tap(login.findViewById(R.id.iv_select));
        Screen.tap(login.findViewById(R.id.login_img_user_agreement));
        login.findViewById(R.id.bt_login).performClick();
        // The login counts as done once the activity starts its next screen.
        Waits.until(() -> shadowOf(login).peekNextStartedActivity() != null);

        // Exactly one user row is stored, and it holds the shop name from the login reply.
        List<UserDbEntity> rows = LoginBeanDaoUtils.getInstance().getDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("beauty", rows.get(0).getUsername());
        assertEquals("演示美容院", rows.get(0).getShopInfoBean().getShopName());
        // Preferences are read with empty defaults, so a value that was never stored fails the
        // check.
        assertEquals("apikey-beauty", SpUtils.get(login, "apikey", ""));
        assertEquals("beauty", SpUtils.get(login, "userName", ""));

        // With remember ticked, a fresh LoginActivity shows the stored account and password.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("beauty", ((EditText) next.findViewById(R.id.et_name)).getText().toString());
        assertEquals("123456", ((EditText) next.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void wrongPasswordAndNoShopShowTheirMessages() throws Exception {
        backend = Backend.startWith("start");
        AppSession.device();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Here the agreement is accepted by clicking its container rather than the image.
        login.findViewById(R.id.login_user_agreement_container).performClick();

        type(login, "noshop", "654321");
        login.findViewById(R.id.bt_login).performClick();
        Waits.until(() -> Screen.toastShown("密码错误"));
        // A wrong password leaves the activity open.
        assertFalse(login.isFinishing());

        type(login, "noshop", "123456");
        login.findViewById(R.id.bt_login).performClick();
        // The expected text is read from the you_not_shop string resource, so the check follows
        // the app's own wording.
        String noShop = login.getString(R.string.you_not_shop);
        Waits.until(() -> Screen.toastShown(noShop));
        // An account without a shop starts no screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    private static void type(LoginActivity login, String usercode, String password) {
        ((EditText) login.findViewById(R.id.et_name)).setText(usercode);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }
}
