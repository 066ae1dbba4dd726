package com.gartatia.pianpian;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.bean.jsonBean.LoginJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.DbUserCache;
import com.gartatia.pianpian.db.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import apiserver.ApiServer;
import rx.schedulers.Schedulers;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The app under Robolectric against a fresh local API server; the app's singletons are dropped
 * after each test so the next test's application builds its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ApiServer server;

    public interface Condition {
        boolean met() throws Exception;
    }

    @Before
    public void startServer() throws Exception {
        // a ButterKnife click of an earlier test may have left its clicks off (its posted
        // re-enable never ran)
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        server = ApiServer.start();
        System.setProperty(PianpianApplication.API_BASE_URL_PROPERTY, server.baseUrl());
        waitForBackgroundWork();
    }

    /**
     * The app's start loads the signed-in user in the background (DbUserCache.init), and a save
     * of the user made before that load ends is undone by it; so a test begins once RxJava's io
     * threads are idle.
     */
    private static void waitForBackgroundWork() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && ioBusy()) {
            Thread.sleep(5);
        }
    }

    private static boolean ioBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if (name.startsWith("RxIoScheduler-") && !name.contains("Evictor")) {
                boolean waitingForWork = false;
                for (StackTraceElement frame : thread.getValue()) {
                    waitingForWork |= frame.getMethodName().equals("take");
                }
                if (!waitingForWork) {
                    return true;
                }
            }
        }
        return false;
    }

    @After
    public void stopServer() throws Exception {
        // runs what the test left posted, e.g. ButterKnife's re-enabling of clicks for the next test
        idle();
        // stops the test's timers and requests, which would post into the next test's main thread
        Schedulers.shutdown();
        Schedulers.start();
        server.stop();
        clear(DbUserCache.class, "instance");
        clear(AppComponents.class, "instance");
        clear(EventBus.class, "defaultInstance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Signs in by SMS as the phone's user, the way the phone login screen does. */
    public static User signIn(String phone) throws Exception {
        PianpianApplication app = PianpianApplication.getInstance();
        AccountClient client = new AccountClient(AppComponents.getInstance(), app.getOkHttpClient(), app);
        String code = client.requestSms(phone).toBlocking().single().result.smscode;
        LoginJson login = client.login("phone", code, phone, null, 0, null).toBlocking().single();
        AppUtils.setOpenId(app, phone);
        final User user = new User(login.result.user, login.result.sig);
        user.setOpenId(phone);
        DbUserCache.getInstance().saveUserCache(user);
        waitFor(new Condition() {
            public boolean met() {
                return AppComponents.getInstance().getCommonParams().get("sig").equals(user.getSig())
                        && DbUserCache.getInstance().getCurrentUser() != null;
            }
        });
        return user;
    }

    /** Runs what is due on the main thread now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background work end and runs what it posted to the main thread. */
    public static void settle() throws Exception {
        do {
            waitForBackgroundWork();
            idle();
        } while (ioBusy());
    }

    /**
     * Runs the main looper until the condition holds, as the app's callbacks arrive, and still
     * holds once the background work under way has ended (a second answer can still arrive).
     */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.met()) {
                settle();
                if (condition.met()) return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
