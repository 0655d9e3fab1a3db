/*
 * Reads the app's version name from its own package info, or returns an empty string when the
 * package lookup fails.
 */
package com.lantebex.education.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {

    /**
     * 应用的版本名称
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
