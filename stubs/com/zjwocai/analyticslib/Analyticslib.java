// Stand-in for the zjwocai analytics SDK (an outside tracking service, not rebuilt): calls are accepted and nothing is sent.
package com.zjwocai.analyticslib;

import android.content.Context;

public class Analyticslib {
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
