/*
 * Robolectric tests drive the login, child-selection and password-reset screens against the shared
 * SERVER from TestSupport. They click views and type text, then check toasts, started activities
 * and what is stored in shared preferences. Server answers arrive asynchronously, so each check
 * runs only after waitUntil has seen its condition come true or settle has returned. A reset
 * server before every test and a settle after it keep tests from seeing each other's data or late
 * answers.
 */
package com.lantebex.education;

import android.app.Activity;
import android.widget.TextView;

import com.jude.utils.JUtils;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;
import com.lantebex.education.ui.activity.Login.RegisterActivity;
import com.lantebex.education.ui.activity.SelectActivity;
import com.lantebex.education.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.lantebex.education.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void resetServer() {
        // Needed before every test because tests change passwords (abc123, new789) and can end
        // with failWith still at 500, as passwordResetAnswersServerErrors does.
        SERVER.reset();
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    @Test
    public void parentWithOneChildGoesStraightHome() {
        // logIn returns the User the app stored; its device sign is the band of the account with
        // one child.
        User user = logIn(ONE_CHILD, ONE_CHILD_PWD);
        assertEquals("C0:11:22:33:44:77", user.getDeviceSign());
        assertEquals(ONE_CHILD, user.getBillId());
        // With one child the app skips the selection screen and goes straight to the home
        // activity.
        assertTrue(next(lastLogin) instanceof BaseHomeActivity);
    }

    @Test
    public void parentWithTwoChildrenPicksOne() {
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        // An account with two children is first sent to the selection screen.
        final Activity select = next(lastLogin);
        assertTrue(select instanceof SelectActivity);
        // The second name row gives the zero-based index 1 that is asserted below.
        select.findViewById(R.id.select_baby_name2).performClick();
        // The click starts a request, so nothing is started until its answer has been handled.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(select).peekNextStartedActivity() != null;
            }
        });
        assertTrue(next(select) instanceof BaseHomeActivity);
        assertEquals(1, JUtils.getSharedPreference().getInt("select_baby_index", -1));
        // The stored user now carries the chosen child's band, which differs from the one-child
        // account's band.
        User user = (User) SPUtil.getObjectFromShare("user_key");
        assertEquals("C0:11:22:33:44:66", user.getDeviceSign());
        // The chat kit's login id must equal the user's yunAccout.
        assertEquals(user.getYunAccout(), ((App) select.getApplication()).mIMKit.loginUserId); // signed in to chat
    }

    @Test
    public void wrongOrMissingInputIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        // With an empty form the phone check comes first; the password check runs only once a
        // phone is typed.
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.account_phone_null), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_number, ONE_CHILD);
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.account_password_null), ShadowToast.getTextOfLatestToast());
        // With both fields filled the request reaches the server, and its refusal comes back only
        // as a toast.
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused login stores no user and opens no screen.
        assertNull(SPUtil.getObjectFromShare("user_key"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsReset() {
        final RegisterActivity reset = start(RegisterActivity.class);
        type(reset, R.id.et_account, ONE_CHILD);
        reset.findViewById(R.id.tv_security_button).performClick();
        // Must return before securityCode is read, or the server may not hold a code yet.
        settle(); // the server has sent the code
        int code = SERVER.securityCode(ONE_CHILD);
        // Any wrong six-digit code will do: 123456 becomes 123457, and 999999 wraps to 100000 so
        // the value keeps six digits and never equals the real code.
        type(reset, R.id.et_security_code, String.valueOf(code == 999999 ? 100000 : code + 1));
        type(reset, R.id.et_password, "abc123");
        type(reset, R.id.et_confirm, "abc123");
        reset.findViewById(R.id.register_ok).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast()); // the server checks the code
            }
        });
        // A rejected code leaves the reset screen open.
        assertNull(shadowOf(reset).peekNextStartedActivity());
        type(reset, R.id.et_security_code, String.valueOf(code));
        reset.findViewById(R.id.register_ok).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(reset).peekNextStartedActivity() != null;
            }
        });
        // A successful reset sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // The third argument false lets logIn return null instead of a User, so the old password
        // can be shown to fail.
        assertNull(logIn(ONE_CHILD, ONE_CHILD_PWD, false));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(logIn(ONE_CHILD, "abc123"));
    }

    @Test
    public void loginAnswersServerErrors() {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_number, ONE_CHILD);
        type(login, R.id.et_password, ONE_CHILD_PWD);
        // While failWith is 500 the login is expected to end with the account_login_failure toast.
        SERVER.failWith = 500;
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.getString(R.string.account_login_failure).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The login is answered, then the choice of the child fails.
        SERVER.failWith = 0;
        login.findViewById(R.id.tv_login).performClick();
        loginArrives(ONE_CHILD);
        // Set only after loginArrives has returned, so the login succeeds and only the later child
        // request fails.
        SERVER.failWith = 500;
        settle();
        // A failed child request starts no screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
        SERVER.failWith = 0;
        // A new attempt on a healthy server still reaches home, so the earlier failure leaves
        // nothing stuck.
        login.findViewById(R.id.tv_login).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        assertTrue(next(login) instanceof BaseHomeActivity);
    }

    @Test
    public void selectShowsThreeChildrenAndSurvivesAServerError() {
        // Extends the account's studentIds before login; the test then checks that the third name
        // row is filled.
        SERVER.user(TWO_CHILDREN).getAsJsonArray("studentIds").add(3);
        SERVER.user(TWO_CHILDREN).getAsJsonArray("studentIds").add(4);
        logIn(TWO_CHILDREN, TWO_CHILDREN_PWD);
        final Activity select = next(lastLogin);
        assertEquals("李乐乐", ((TextView) select.findViewById(R.id.select_baby_name3)).getText().toString());
        SERVER.failWith = 500;
        // A click made while the server fails must start nothing.
        select.findViewById(R.id.select_baby_name3).performClick();
        settle();
        assertNull(shadowOf(select).peekNextStartedActivity());
        SERVER.failWith = 0;
        select.findViewById(R.id.select_baby_name3).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(select).peekNextStartedActivity() != null;
            }
        });
        // The third row is stored as the zero-based index 2.
        assertEquals(2, JUtils.getSharedPreference().getInt("select_baby_index", -1));
    }

    @Test
    public void passwordResetAnswersServerErrors() {
        RegisterActivity reset = start(RegisterActivity.class);
        type(reset, R.id.et_account, ONE_CHILD);
        // With the code request failing, the screen asks the user to request the code again.
        SERVER.failWith = 500;
        reset.findViewById(R.id.tv_security_button).performClick();
        settle();
        assertEquals(reset.getString(R.string.account_security_again), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_security_code, "123456");
        type(reset, R.id.et_password, "abc123");
        type(reset, R.id.et_confirm, "abc123");
        reset.findViewById(R.id.register_ok).performClick();
        settle();
        // A failed reset shows a toast and keeps the screen open for another try.
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        // The shared check from TestSupport, run on the login screen.
        assertBackTwiceExits(start(LoginActivity.class));
    }
}
