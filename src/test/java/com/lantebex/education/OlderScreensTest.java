/*
 * Drives the app's older screens under Robolectric against the shared test server SERVER. Tests
 * start a screen, type into its fields by id and click visible text, then check the next started
 * activity, the latest toast, the User kept in shared preferences, or the server's own records.
 * SERVER is reset before each test, and pending answers are settled after it, so one test's
 * changes don't reach another. Answers arrive asynchronously, so checks go through waitUntil with
 * a condition it evaluates again until true, and moveOn repeats its click until a screen change is
 * recorded. Some tests set SERVER.failWith to 500 to walk the failure paths and set it back to 0
 * afterwards.
 */
package com.lantebex.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.FindBabyActivity;
import com.lantebex.education.ui.activity.InfoActivity;
import com.lantebex.education.ui.activity.LaunchActivity;
import com.lantebex.education.ui.activity.LoginActivity;
import com.lantebex.education.ui.activity.ModifyPwdActivity;
import com.lantebex.education.ui.activity.RegisterActivity;
import com.lantebex.education.ui.activity.RoleActivity;
import com.lantebex.education.utils.MD5;
import com.lantebex.education.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older version's screens, each started as the host would start it. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Before
    public void resetServer() {
        // Runs before each test; later tests lean on the starting accounts, e.g. logging ONE_CHILD
        // in with ONE_CHILD_PWD even though resetAndChangePassword changes that password.
        SERVER.reset();
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    /** Clicks the text until the screen moves on (the security code's answer may still be on its way). */
    private static Activity moveOn(final Activity from, final String text) {
        // The click sits inside the condition, so every recheck taps again; a tap made before the
        // security code's answer has landed may start nothing. peekNextStartedActivity leaves the
        // intent in place, so next(from) can still read it afterwards.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                clickText(from.getWindow().getDecorView(), text);
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from);
    }

    @Test
    public void roleLeadsParentsToLoginAndVolunteersToTheScan() {
        // Both role buttons are tried on one screen instance.
        RoleActivity role = start(RoleActivity.class);
        clickText(role.getWindow().getDecorView(), "我是家长");
        // getNextStartedActivity takes the intent off the shadow's queue, so the check after the
        // second click sees only the screen that click started.
        assertEquals(LoginActivity.class.getName(), shadowOf(role).getNextStartedActivity().getComponent().getClassName());
        clickText(role.getWindow().getDecorView(), "我是志愿者");
        assertEquals(FindBabyActivity.class.getName(), shadowOf(role).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderLoginKeepsTheUserWhereTheAppReadsIt() {
        LoginActivity login = start(LoginActivity.class);
        // The account and password ids are the older login layout's own fields.
        type(login, R.id.login_account, ONE_CHILD);
        type(login, R.id.login_password, ONE_CHILD_PWD);
        // moveOn keeps clicking the login text until a screen starts, and that screen must be the
        // home.
        assertTrue(moveOn(login, "登录") instanceof BaseHomeActivity);
        // The login must store the User under "user_key", where getObjectFromShare finds it. The
        // device sign ending in 77 is the one expected for ONE_CHILD, so a stale or wrong user
        // fails here.
        assertEquals("C0:11:22:33:44:77", ((User) SPUtil.getObjectFromShare("user_key")).getDeviceSign());
    }

    /**
     * Fills the sign-up form used both for registering (from_tag "register") and for a password
     * reset (from_tag "forget"): the phone first, then a code request, then the code the server
     * issued and the same password twice. The submit click is left to the caller.
     */
    private RegisterActivity withCode(String tag, final String phone) {
        RegisterActivity register = start(RegisterActivity.class,
                new Intent().putExtra("from_tag", tag));
        type(register, R.id.register_account, phone);
        clickText(register.getWindow().getDecorView(), register.getString(R.string.account_get_code));
        // The code request is answered asynchronously; until it lands, securityCode(phone) is null
        // and the form cannot be completed.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SERVER.securityCode(phone) != null;
            }
        });
        // The issued number is typed back as text, exactly as the user would copy it.
        type(register, R.id.register_security_code, String.valueOf(SERVER.securityCode(phone)));
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_confirm, "abc123");
        return register;
    }

    @Test
    public void signUpThenHomeWithTheChild() {
        final String phone = "13800000003";
        RegisterActivity register = withCode("register", phone);
        // Unboxed to an int, so it can be changed below; it is the same value that withCode typed.
        int code = SERVER.securityCode(phone);
        // A wrong code that still differs from the real one and keeps six digits when the real one
        // has six: 123456 becomes 123457, while 999999, whose successor would have seven digits,
        // becomes 100000.
        type(register, R.id.register_security_code, String.valueOf(code == 999999 ? 100000 : code + 1));
        clickText(register.getWindow().getDecorView(), "确定");
        // Waiting for the refusal toast keeps the second submit from overlapping the first answer.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast()); // the server checks the code
            }
        });
        // Only the code is corrected; both password fields still hold abc123 from withCode.
        type(register, R.id.register_security_code, String.valueOf(code));
        assertTrue(moveOn(register, "确定") instanceof BaseHomeActivity);
        // The server keeps the MD5 of the password, so the stored value is compared with MD5.md5
        // of the typed text, not with the text itself.
        assertEquals(MD5.md5("abc123"), SERVER.user(phone).get("password").getAsString());
        // This sign ends in 88, unlike ONE_CHILD's 77, so it proves the stored user is the account
        // just registered.
        assertEquals("C0:11:22:33:44:88", ((User) SPUtil.getObjectFromShare("user_key")).getDeviceSign());
    }

    @Test
    public void resetAndChangePassword() {
        // from_tag "forget" turns the same form into a password reset for the existing ONE_CHILD
        // account.
        RegisterActivity reset = withCode("forget", ONE_CHILD);
        // The returned screen isn't needed; moveOn is used only to wait until the reset answer has
        // moved the screen on.
        moveOn(reset, "确定");
        assertEquals(MD5.md5("abc123"), SERVER.user(ONE_CHILD).get("password").getAsString());

        // This login only works with the new password, so it also confirms the reset took effect.
        logIn(ONE_CHILD, "abc123");
        final ModifyPwdActivity modify = start(ModifyPwdActivity.class);
        type(modify, R.id.edit_password_phone, ONE_CHILD);
        type(modify, R.id.edit_password_old, "abc123");
        type(modify, R.id.edit_password_new, "xyz789");
        clickText(modify.getWindow().getDecorView(), "确定");
        // The screen finishes itself once the change is accepted, so waiting on isFinishing keeps
        // the server read below from racing the answer.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return modify.isFinishing();
            }
        });
        assertEquals(MD5.md5("xyz789"), SERVER.user(ONE_CHILD).get("password").getAsString());
    }

    @Test
    public void olderScreensAnswerServerErrors() {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account, ONE_CHILD);
        type(login, R.id.login_password, ONE_CHILD_PWD);
        // Every screen in this test must answer a failing server without crashing or moving on;
        // failWith is set to 500 for the first login attempt.
        SERVER.failWith = 500;
        clickText(login.getWindow().getDecorView(), "登录");
        settle();
        // The failed login shows account_login_failure as its toast.
        assertEquals(login.getString(R.string.account_login_failure), ShadowToast.getTextOfLatestToast());
        SERVER.failWith = 0;
        clickText(login.getWindow().getDecorView(), "登录");
        loginArrives(ONE_CHILD); // the login is answered, then the choice of the child fails
        // Raised only after the login answer has arrived, so only the request that follows it
        // fails, and no screen may start.
        SERVER.failWith = 500;
        settle();
        assertNull(shadowOf(login).peekNextStartedActivity());

        // from_tag "soft" asks for the software info; with the server failing, info_data1 must
        // stay empty.
        InfoActivity info = start(InfoActivity.class, new Intent().putExtra("from_tag", "soft"));
        settle();
        assertEquals("", ((TextView) info.findViewById(R.id.info_data1)).getText().toString());

        ModifyPwdActivity modify = start(ModifyPwdActivity.class);
        type(modify, R.id.edit_password_phone, ONE_CHILD);
        type(modify, R.id.edit_password_old, ONE_CHILD_PWD);
        type(modify, R.id.edit_password_new, "xyz789");
        clickText(modify.getWindow().getDecorView(), "确定");
        settle();
        // The password change shows own_edit_pwd_failure when its request fails.
        assertEquals(modify.getString(R.string.own_edit_pwd_failure), ShadowToast.getTextOfLatestToast());

        RegisterActivity register = start(RegisterActivity.class, new Intent().putExtra("from_tag", "register"));
        type(register, R.id.register_account, "13800000003");
        clickText(register.getWindow().getDecorView(), register.getString(R.string.account_get_code));
        settle();
        // A failed code request asks the user to request the code again.
        assertEquals(register.getString(R.string.account_security_again), ShadowToast.getTextOfLatestToast());
        // No code was issued, so any six digits fill the field; the point is that the submit fails
        // with a toast.
        type(register, R.id.register_security_code, "123456");
        type(register, R.id.register_password, "abc123");
        type(register, R.id.register_confirm, "abc123");
        clickText(register.getWindow().getDecorView(), "确定");
        settle();
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void softwareInfoComesFromTheServer() {
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        final InfoActivity info = start(InfoActivity.class, new Intent().putExtra("from_tag", "soft"));
        // The version text is filled by a server answer, so it is waited for rather than read at
        // once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) info.findViewById(R.id.info_data1)).getText().toString().equals("版本：1.0");
            }
        });
    }

    @Test
    public void olderSplashLeadsToRoleOrHome() {
        LaunchActivity splash = start(LaunchActivity.class);
        // Running two seconds of the main looper runs what the splash has queued for that span,
        // including its start of the next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RoleActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // With a user logged in, a new splash must lead to the home screen instead of the role
        // choice.
        logIn(ONE_CHILD, ONE_CHILD_PWD);
        splash = start(LaunchActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(BaseHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
