/*
 * Robolectric tests of ApiWrapper's login and of the handling of code 8. Before each test, the
 * device id is written to the settings so that requests carry it. The first test logs in as "food"
 * with the right password and then the wrong one. It expects a UserEntity with trade "4" in the
 * first case and the message "密码错误" with no user in the second. The second test stores a user,
 * sends a request whose answer is code 8, and expects the message at onFailure. It also expects
 * one backUser/login carrying the stored usercode and password. Both tests report through the
 * callback helper at the end.
 */
package com.calratix.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.calratix.common.constant.BaseConstant;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.testing.Backend;
import com.calratix.smartcitypad.testing.Waits;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendStandIn;

/** Log in through the shared library against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendStandIn backend;

    @Before
    public void deviceId() {
        // the device's id, which LoggingInterceptor sends with every request
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "pad-under-test");
    }

    @After
    public void stop() {
        // backend is still null when a test fails before Backend.start returns. The check stops a
        // NullPointerException here from hiding that failure.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void rightPasswordGivesTheAccountAndWrongOneTheMessage() throws Exception {
        backend = Backend.start();
        // The holders keep what the callback reports, so the polling in Waits.until can read it.
        AtomicReference<UserEntity> user = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ApiWrapper.getInstance().login("food", "123456").execute(callback(user, failure));
        // Waiting for either outcome ends the wait at once on a failure, which assertNull then
        // reports instead of a timeout.
        Waits.until(() -> user.get() != null || failure.get() != null);
        assertNull(failure.get());
        assertEquals("4", user.get().getData().getTrade());
        assertEquals("food", user.get().getData().getScSysBackUser().getUsercode());

        // Only user is cleared. failure is still null from the first call, so the next wait ends
        // only on the second login's failure.
        user.set(null);
        ApiWrapper.getInstance().login("food", "wrong").execute(callback(user, failure));
        Waits.until(() -> failure.get() != null);
        assertEquals("密码错误", failure.get());
        assertNull(user.get());
    }

    @Test
    public void codeEightLogsInAgainWithTheStoredUser() throws Exception {
        // Here the code field is the JSON string "8", not a number.
        backend = Backend.start(Backend.dataWith("shop/getActiveTheme", "{\"code\":\"8\",\"msg\":\"请重新登录\"}"));
        UserEntity.DataBean.ScSysBackUserBean stored = new UserEntity.DataBean.ScSysBackUserBean();
        stored.setUsercode("beauty");
        stored.setPassword("123456");
        stored.setPhone("13800000000");
        // This is the user the code-8 handling logs in with. The expected login body below holds
        // its usercode and password but not its phone.
        BaseConstant.updateUser(stored);

        AtomicReference<String> failure = new AtomicReference<>();
        OkHttpUtils.post().url(ApiWrapper.getInstance().BASE_URL)
                .params(ApiWrapper.getInstance().getBaseMap("shop/getActiveTheme", "{}")).build()
                .execute(callback(new AtomicReference<>(), failure));
        // The wait ends only when a non-empty apikey has been stored, which the test takes as the
        // login having been answered.
        Waits.until(() -> !SpUtils.get(RuntimeEnvironment.getApplication(), "apikey", "").equals(""));
        assertEquals("请重新登录", failure.get());
        assertEquals(1, backend.getRequests("backUser/login").size());
        // This is an exact string comparison, so the key order (password before usercode) and the
        // absence of spaces must match.
        assertEquals("{\"password\":\"123456\",\"usercode\":\"beauty\"}",
                backend.getRequests("backUser/login").get(0).data);
    }

    /**
     * Shared by both tests: onSuccess fills user, onFailure fills failure with the error text, and
     * neither holder is cleared here.
     */
    private static BeanCallback<UserEntity> callback(AtomicReference<UserEntity> user,
                                                     AtomicReference<String> failure) {
        return new BeanCallback<UserEntity>() {
            @Override
            protected void onSuccess(UserEntity response, int id) {
                user.set(response);
            }

            @Override
            protected void onFailure(String errDes) {
                failure.set(errDes);
            }
        };
    }
}
