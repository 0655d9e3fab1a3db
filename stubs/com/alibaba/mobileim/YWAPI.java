// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): entry point.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
    public static void init(Application app, String appKey) {
    }

    public static void enableSDKLogOutput(boolean enable) {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit();
    }
}
