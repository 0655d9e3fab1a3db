// Stand-in for the Alibaba OpenIM SDK's SysUtil (not rebuilt): the app runs in one process, its main one.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    public static Application sApp;

    public static void setApplication(Application app) {
        sApp = app;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }

    public static boolean isMainProcess(Context context) {
        return true;
    }
}
