package com.drasalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Job tests run the app under Robolectric against the backend stub, started at backend.url and
 * seeded fresh for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static BackendStub backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendStub.start(System.getProperty("backend.url"));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper run, as the replies arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The shown view whose text is the given one, or null. */
    protected static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the shown view with that text, as the user does. */
    protected static void click(Activity screen, String text) {
        assertTrue(text, withText(screen.getWindow().getDecorView(), text).performClick());
    }

    protected static void loggedInAs(String id, String qrcode) {
        new UserSession(RuntimeEnvironment.getApplication()).saveLogin(id, qrcode);
    }

    /** Logged in as the user, as Home's button ("Quanto gastei?" or "Meu Pay Phone") opens it. */
    protected static MainActivity enterMain(String id, String qrcode, String button) {
        loggedInAs(id, qrcode);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        click(home, button);
        return next(home, MainActivity.class);
    }

    /** The screen, once its content_frame holds its fragment, rebuilt from its saved state as after a rotation. */
    protected static <T extends FragmentActivity> T rotated(T screen) {
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) screen.getClass(), screen.getIntent()).setup();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        return controller.recreate().get();
    }

    /** Starts the screen that the given one started last, with its Intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
