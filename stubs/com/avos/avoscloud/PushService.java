// Stand-in for the AVOSCloud (LeanCloud) push SDK (push service, not rebuilt; no network): holds the activity a push opens by default.
package com.avos.avoscloud;

import android.content.Context;

public class PushService {
    public static Class defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class cls) {
        defaultPushCallback = cls;
    }
}
