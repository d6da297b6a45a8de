package com.galbeno.sc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.galbeno.sc.CallBack.xutilsHttp;
import com.galbeno.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the server stand-in runs on the port of R.string.url for each test, and
 * xUtils is bound to the test's Application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // x.Ext.init keeps the first Application it is given; Robolectric makes a new one per test
        Field app = org.xutils.x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // xUtils drops a click that comes within 300 ms of the last one, which it keeps in a static across tests
        Field lastClick = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as xUtils answers on it. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seed user in through the app's own helper, which keeps the session cookie. */
    protected static void login() {
        login("13800000001");
    }

    /** Logs in a seed user whose password is 123456. */
    protected static void login(String phone) {
        Map<String, String> m = new HashMap<>();
        m.put("username", phone);
        m.put("password", "123456");
        final AtomicBoolean done = new AtomicBoolean();
        xutilsHttp.xpostToData(RuntimeEnvironment.getApplication(), "user/login", m, "test", data -> done.set(true));
        await(done::get);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity the given one starts next and starts it, with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    protected static void awaitRows(final ListView list, final int rows) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
