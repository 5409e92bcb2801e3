package com.tordatia.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordatia.schedule.api.ApiRetrofit;
import com.tordatia.schedule.util.SharedUtil;
import com.tordatia.schedule.view.main.activity.MainActivity;

import backend.Backend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on a free loopback
 * port, with the app's settings pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The file that the stand-in serves as the update. */
    protected static final File UPDATE = new File("target/update.apk").getAbsoluteFile();
    protected static final Backend BACKEND;

    static {
        try {
            BACKEND = new Backend(UPDATE);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("schedule.server", BACKEND.url());
        System.setProperty("schedule.download", BACKEND.url() + Backend.DOWNLOAD_PATH);
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Creates, starts and resumes the activity; it is paused after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** As start, answering the activity's controller. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    @After
    public void pauseActivities() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** MainActivity as later launches open it ("first" stored). */
    protected MainActivity startMain() {
        return launchMain().get();
    }

    protected ActivityController<MainActivity> launchMain() {
        SharedUtil.putBoolean("first", true);
        return launch(MainActivity.class, new Intent());
    }

    /** Idles the main looper until the condition holds, as answers from the backend land on it. */
    protected static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Logs a new account in through the one-tap login call and stores its token as the app does. */
    protected static String login() {
        String token = ApiRetrofit.getInstance().getApiService().quickLogin("test-" + UUID.randomUUID(), null, null,
                "schedule", null, null, null, null, null, null, null).toBlocking().first().getInfo().getUserToken();
        SharedUtil.putString("userID", token);
        return token;
    }

    /** The texts that the view shows, one a line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
