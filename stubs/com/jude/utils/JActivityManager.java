// Stand-in for com.jude:utils JActivityManager (not served here): a real stack of the open activities.
package com.jude.utils;

import android.app.Activity;

import java.util.Stack;

public class JActivityManager {
    private static final JActivityManager instance = new JActivityManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static JActivityManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void closeAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
