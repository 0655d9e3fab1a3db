/*
 * Checks which screen the launch screen starts: the guide on a first start, login on the next
 * start within the same test, and home once a user is stored. Each check builds a fresh launch
 * screen and lets two seconds of delayed work run.
 */
package com.lantebex.education;

import android.content.Intent;

import com.jude.utils.JUtils;
import com.lantebex.education.ui.activity.BaseHomeActivity;
import com.lantebex.education.ui.activity.Login.GuideActivity;
import com.lantebex.education.ui.activity.Login.LaunchActivity;
import com.lantebex.education.ui.activity.Login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String nextAfterLaunch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /** Answers still on their way must not reach the next test. */
    @After
    public void letAnswersLand() {
        TestSupport.settle();
    }

    @Test
    public void firstStartShowsGuideThenLogin() {
        assertEquals(GuideActivity.class.getName(), nextAfterLaunch());
        // The second launch runs in the same test with the same preferences, so what the first
        // launch left behind sends it to login.
        assertEquals(LoginActivity.class.getName(), nextAfterLaunch());
    }

    @Test
    public void storedUserStartsAtHome() {
        // is_first set to true, together with the user that logIn stores, is the state this test
        // expects the launch screen to send home.
        JUtils.getSharedPreference().edit().putBoolean("is_first", true).commit();
        TestSupport.logIn(TestSupport.ONE_CHILD, TestSupport.ONE_CHILD_PWD);
        assertEquals(BaseHomeActivity.class.getName(), nextAfterLaunch());
    }
}
