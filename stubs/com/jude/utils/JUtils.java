// Stand-in for com.jude:utils JUtils (not served here): the members the app calls, doing the real work.
package com.jude.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class JUtils {
    public static boolean DEBUG = false;
    private static String TAG = "JUtils";
    private static Context ctx;

    public static void initialize(Application app) {
        ctx = app;
    }

    public static void setDebug(boolean isDebug, String tag) {
        TAG = tag;
        DEBUG = isDebug;
    }

    public static void Log(String text) {
        Log(TAG, text);
    }

    public static void Log(String tag, String text) {
        android.util.Log.i(tag, text);
    }

    public static void Toast(String content) {
        Toast.makeText(ctx, content, Toast.LENGTH_SHORT).show();
    }

    public static void ToastLong(String content) {
        Toast.makeText(ctx, content, Toast.LENGTH_LONG).show();
    }

    // The preferences file is named after the package.
    public static SharedPreferences getSharedPreference() {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getAppVersionName() {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }
}
