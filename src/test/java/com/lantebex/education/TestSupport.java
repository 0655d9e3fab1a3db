package com.lantebex.education;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server replacement runs in-process on a free loopback port (one per Robolectric sandbox) and the
 * setting education.api.url points the app at it before the app's API classes load.
 */
public final class TestSupport {
    public static final StubServer SERVER = StubServer.start(0, "stubs/server/data.json");

    static {
        System.setProperty("education.api.url", SERVER.url());
    }

    /** The parent with one child and the parent with two (stubs/server/data.json). */
    public static final String ONE_CHILD = "13800000002", ONE_CHILD_PWD = "654321";
    public static final String TWO_CHILDREN = "13800000001", TWO_CHILDREN_PWD = "123456";

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds: retrofit answers on its own threads, then posts here. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A request is on its way: OkHttp names the thread that runs it after its URL, and a thread that is about to
     * run one still has its pool's name but is not yet parked.
     */
    public static boolean calling() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http") || t.getName().equals("OkHttp Dispatcher")
                    && t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }

    /** Waits until no request is on its way and the app has taken every answer, so that none reaches the next test. */
    public static void settle() {
        do {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !calling();
                }
            });
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20); // a request just sent wakes its parked pool thread only a moment later
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (calling());
    }

    /** Waits until the server has taken the login (it keeps the device type), without letting the app take the answer. */
    public static void loginArrives(String phone) {
        try {
            while (!SERVER.user(phone).has("deviceType")) {
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /** The next screen the activity started, started as the host would start it. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The login screen of the last logIn. */
    public static LoginActivity lastLogin;

    /** Logs in on the login screen as the user does and waits until the app has stored the user and moved on. */
    public static User logIn(String phone, String password) {
        return logIn(phone, password, true);
    }

    /** As logIn; when it is not to succeed, waits for the answer's toast and returns null. */
    public static User logIn(String phone, String password, final boolean succeeds) {
        final LoginActivity login = lastLogin = start(LoginActivity.class);
        type(login, R.id.et_number, phone);
        type(login, R.id.et_password, password);
        ShadowToast.reset();
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return succeeds ? shadowOf(login).peekNextStartedActivity() != null
                        : ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return succeeds ? (User) SPUtil.getObjectFromShare("user_key") : null;
    }

    /** Back once shows the hint and keeps the screen; back again exits the app (System.exit, caught here). */
    public static void assertBackTwiceExits(Activity screen) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            assertEquals(screen.getString(R.string.main_back_exit), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            try {
                screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                fail("the app did not exit");
            } catch (SecurityException exit) {
                assertEquals("exit 0", exit.getMessage());
            }
            assertTrue(screen.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the first visible view showing the text. */
    public static boolean clickText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
