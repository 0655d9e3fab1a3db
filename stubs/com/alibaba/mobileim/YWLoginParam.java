// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): login account and password.
package com.alibaba.mobileim;

public class YWLoginParam {
    public final String userId;
    public final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
