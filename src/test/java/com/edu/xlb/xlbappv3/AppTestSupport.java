package com.edu.xlb.xlbappv3;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.edu.xlb.xlbappv3.acitivity.LoginActivity;
import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.service.XlbService;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.Backend;
import stub.Prosody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared test helper: starts the backend stand-in and prosody once per run, points the app at them, stands
 * in for the system's service binding, and signs in through the app's own login screen.
 */
public final class AppTestSupport {

    public static Backend backend;
    public static Prosody prosody;
    private static Application lastApp;
    private static final List<XlbService> services = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Servers up, app settings pointed at them, permissions granted and XlbService bindable. */
    public static synchronized Application app() throws Exception {
        if (backend == null) {
            backend = new Backend(Paths.get("stubs", "seed.json")).start();
            System.setProperty("xlb.auth.url", backend.url());
            System.setProperty("xlb.main.url", backend.url());
            System.setProperty("xlb.java.url", backend.url() + "/loippi");
            // the other hosts the code names (image and file servers) are reached through the stand-in too
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", backend.url().replaceFirst(".*:", ""));
            prosody = Prosody.start(backend);
            System.setProperty("xlb.xmpp.host", "127.0.0.1");
            System.setProperty("xlb.xmpp.port", String.valueOf(prosody.port));
        }
        RuntimeEnvironment.setQualifiers("+h1200dp"); // a tall screen: the home grid lays out all its tiles
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(app, "server", "localhost");
        PreferenceUtils.setPrefString(app, "account_customserver", "127.0.0.1");
        PreferenceUtils.setPrefInt(app, "account_port", prosody.port);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        if (app != lastApp) { // a new test: the earlier tests' sessions sign out and their screens stop listening,
            for (XlbService old : services) old.logout(false); // as a closed app's would
            services.clear();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            lastApp = app;
        }
        XlbService service = Robolectric.buildService(XlbService.class).create().get();
        services.add(service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XlbService.class),
                service.onBind(new Intent()));
        return app;
    }

    /** Runs the main looper until the condition holds (the HTTP and XMPP answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until no HTTP request is under way and every answer has been taken. */
    public static void settle() throws Exception {
        Field executor = org.xutils.http.HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        executor.setAccessible(true);
        java.util.Queue<Runnable> queue = ((org.xutils.common.task.PriorityExecutor) executor.get(null)).getThreadPoolExecutor().getQueue();
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle(); // answers taken may send further requests
            for (Thread t : Thread.getAllStackTraces().keySet()) { // the library's workers wait for work when done
                if (t.getName().startsWith("xTID#") && t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING) return false;
            }
            return queue.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types the number and password on the login screen and presses 登录; the screen stays open. */
    public static LoginActivity typeLogin(String mobile, String password) throws Exception {
        app();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login_user)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_pswd)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    /** Taps the home tile with this label and returns what it started, or null. The grid fills when the unread counts answer. */
    public static Intent tile(MainActivity main, String label) throws InterruptedException {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview);
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View item = grid.getChildAt(i);
                if (label.equals(((TextView) item.findViewById(R.id.school_tv)).getText().toString())) {
                    item.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return shadowOf(main).getNextStartedActivity();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no tile " + label);
    }

    /** Builds (create, start, resume) the activity an intent starts, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Signs in through the login screen and opens the main screen it starts. */
    public static MainActivity signIn(String mobile, String password) throws Exception {
        Intent main = nextStarted(typeLogin(mobile, password));
        assertTrue(main.getComponent().getClassName(), main.getComponent().getClassName().endsWith("MainActivity"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
