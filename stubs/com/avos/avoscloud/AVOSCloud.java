// Stand-in for the AVOSCloud (LeanCloud) push SDK (push service, not rebuilt; no network): keeps the application context.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDebugLogEnabled(boolean enabled) {
    }
}
