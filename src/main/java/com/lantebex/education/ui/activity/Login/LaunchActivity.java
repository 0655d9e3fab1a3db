/*
 * Holds the launch screen for two seconds, then routes the user onward. A delayed runnable reads
 * the "is_first" preference. While it is unset, the runnable opens GuideActivity and sets it, so
 * later launches skip the guide. Once it is set, a saved user leads to BaseHomeActivity and a null
 * user to LoginActivity. The launch activity finishes in every branch.
 */
package com.lantebex.education.ui.activity.Login;

import android.os.Handler;

import com.jude.utils.JUtils;
import com.lantebex.education.R;
import com.lantebex.education.mode.User;
import com.lantebex.education.ui.activity.BaseActivity;
import com.lantebex.education.ui.activity.BaseHomeActivity;

public class LaunchActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the runnable posted in showLong runs.
     */
    private final int LAUNCH_DISPLAY_LENGTH = 2000;

    public LaunchActivity() {
        super(R.layout.act_launch);
    }

    @Override
    protected void initView() {
        showLong();
    }


    private void showLong() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (!isFirstTime()) {
                    startActivity(GuideActivity.class);
                    JUtils.getSharedPreference().edit().putBoolean("is_first", true).commit();
                } else {
                    User user = getUserData();

                    if (user == null) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(BaseHomeActivity.class);
                    }
                }
                finish();
            }
        }, LAUNCH_DISPLAY_LENGTH);
    }

    /**
     * Returns the stored flag, defaulting to false, so a fresh install goes to the guide first.
     */
    private boolean isFirstTime() {
        return JUtils.getSharedPreference().getBoolean("is_first", false);
    }
}
