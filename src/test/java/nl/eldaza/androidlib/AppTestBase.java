package nl.eldaza.androidlib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import apistub.ApiStubServer;
import nl.eldaza.androidlib.datamanagers.FeatureManager;
import nl.eldaza.androidlib.datamanagers.Inbox;
import nl.eldaza.androidlib.datamanagers.PositionManager;
import nl.eldaza.androidlib.http.ApiResponseListener;
import nl.eldaza.androidlib.http.OAAPIClient;
import nl.eldaza.androidlib.http.OAError;
import nl.eldaza.androidlib.models.collections.CategoryData;
import nl.eldaza.androidlib.utils.ApplicationStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the API stand-in in stubs/ on a loopback port, with the app's shared
 * singletons fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        ApiStubServer.shared();
        // The application was created before the server's URL was set.
        OAAPIClient.setup();
        reset(PositionManager.class, "mInstance", null);
        reset(FeatureManager.class, "mInstance", null);
        reset(CategoryData.class, "uniqInstance", null);
        reset(Inbox.class, "current", new Inbox());
        // One per process, but Robolectric makes a new application for every test.
        Application app = RuntimeEnvironment.getApplication();
        app.unregisterActivityLifecycleCallbacks(ApplicationStatus.class.cast(get(ApplicationStatus.class, "mInstance")));
        reset(ApplicationStatus.class, "mInstance", null);
        reset(LocalBroadcastManager.class, "mInstance", null);
        ApplicationStatus.init(app);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs one request through an app listener and returns what reached it: the result, or the
     * OAError it failed with.
     */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<ApiResponseListener<T>> request) throws Exception {
        final Object[] got = new Object[1];
        final boolean[] done = new boolean[1];
        request.accept(new ApiResponseListener<T>() {
            @Override
            public void success(T result) {
                got[0] = result;
                done[0] = true;
            }

            @Override
            public void failed(OAError error) {
                got[0] = error;
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return (T) got[0];
    }

    /**
     * Runs the main looper, where network and background results arrive, letting its clock run
     * (Picasso, for one, delivers on delayed messages), until the condition holds; fails after ten
     * seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the activity to start another one and builds that one, as the system would.
     */
    public static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertTrue(started[0].toString(), started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /**
     * Taps the toolbar's Up, which the screen handles and which names the given parent screen.
     */
    public static void up(AppCompatActivity screen, Class<? extends Activity> parent) {
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertEquals(parent.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
