/*
 * Drives the login paths against the backend that AppTest starts. One test completes a one-tap
 * login and waits for the account refresh to fill the stored counters. Another sets a system
 * property to choose the one-tap answer and checks where the app goes next. An SMS login test
 * sends a wrong code and then the code the backend recorded for that phone. The last opens the My
 * tab, logs out, and waits until the backend no longer accepts the old token.
 */
package com.tordatia.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.main.activity.MainActivity;
import com.tordatia.schedule.view.sonview.my.login.LoginActivity;
import com.tordatia.schedule.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void oneTapLoginStoresTheAccount() {
        OneKeyLoginActivity login = start(OneKeyLoginActivity.class, new Intent());
        // The activity finishes only after the login has gone through.
        await(login::isFinishing);
        assertNotNull(SharedUtil.getString("userID"));
        // the account refresh: a non-member gets the day's counters
        await(() -> SharedUtil.getInt("addnearby") == 3);
        assertNotNull(SharedUtil.getString("userIDS"));
        assertEquals(0, SharedUtil.getInt("memberstate"));
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertEquals(10, SharedUtil.getInt("nofriend"));
    }

    private Intent oneTapAnswering(String code, android.app.Activity from) {
        // The answer must be set before the activity starts. It is cleared in finally so that it
        // cannot reach later tests.
        System.setProperty("gatewayauth.answer", code);
        try {
            OneKeyLoginActivity login = start(OneKeyLoginActivity.class, new Intent());
            // Idles the main looper once, letting the one-tap answer be handled.
            await(() -> true);
            assertNull(SharedUtil.getString("userID"));
            // With no `from`, the intent started by the login screen itself is returned. Otherwise
            // the one started by `from` is returned, or null if none was.
            return shadowOf(from == null ? login : from).getNextStartedActivity();
        } finally {
            System.clearProperty("gatewayauth.answer");
        }
    }

    @Test
    public void oneTapFailuresFallBackToSmsLoginOrClose() {
        assertEquals(LoginActivity.class.getName(), oneTapAnswering("600008", null).getComponent().getClassName());
        // With this answer no screen is started at all.
        assertNull(oneTapAnswering("700000", null));
        // "another way to log in" on the page reaches the listener that MainActivity set
        MainActivity main = startMain();
        assertEquals(LoginActivity.class.getName(), oneTapAnswering("700001", main).getComponent().getClassName());
    }

    @Test
    public void smsLoginTakesTheSentCodeOnly() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // A number unlikely to repeat across runs, so each run registers a new phone.
        String phone = "139" + System.nanoTime() % 100_000_000;
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.getcode).performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = login.findViewById(R.id.code);
        code.setText("wrong");
        login.findViewById(R.id.login).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the app logged out.
        assertNull(SharedUtil.getString("userID"));
        // The backend keeps the last code sent to each phone, so the right code can be typed.
        code.setText(BACKEND.codes.get(phone));
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        assertNotNull(SharedUtil.getString("userID"));
    }

    @Test
    public void myTabLogsOutAndOffersLoginAgain() {
        String token = login();
        MainActivity main = startMain();
        main.findViewById(R.id.bottom_navigation_bar_5).performClick();
        // The first click opens the tab and refreshes the account. The test waits for "userIDS" to
        // be stored.
        await(() -> SharedUtil.getString("userIDS") != null);
        // The second click shows the tab again with the refreshed account.
        main.findViewById(R.id.bottom_navigation_bar_5).performClick();
        await(() -> true);
        assertTrue(texts(main.findViewById(R.id.account)).contains("ID：" + SharedUtil.getString("userIDS") + "\n非会员"));
        assertEquals(View.GONE, main.findViewById(R.id.loginentry).getVisibility());
        main.findViewById(R.id.logout).performClick();
        // Logging out clears the stored token at once, before any answer from the backend.
        assertNull(SharedUtil.getString("userID"));
        // Polls until the backend stops accepting the old token.
        await(() -> ApiRetrofit.getInstance().getApiService().getUserInfo(token, "schedule").toBlocking().first().getCode() != 1);
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
        main.findViewById(R.id.loginentry).performClick();
        // The login entry opens the one-tap login, not the SMS screen.
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
