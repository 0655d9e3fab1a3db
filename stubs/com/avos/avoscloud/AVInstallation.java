// Stand-in for the AVOSCloud (LeanCloud) push SDK (push service, not rebuilt; no network): this install's id, a random one made once and kept in SharedPreferences.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AVInstallation {
    private static final AVInstallation current = new AVInstallation();

    public static AVInstallation getCurrentInstallation() {
        return current;
    }

    public String getInstallationId() {
        SharedPreferences sp = AVOSCloud.applicationContext.getSharedPreferences("AVInstallation", Context.MODE_PRIVATE);
        String id = sp.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("installationId", id).commit();
        }
        return id;
    }

    public void saveInBackground() {
        getInstallationId();
    }
}
