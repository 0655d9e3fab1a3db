// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): one account's kit. Login always
// succeeds; loginUserId is the account signed in (null when signed out).
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;

public class YWIMKit {
    public boolean enableNotification = true;
    public String loginUserId;

    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(YWLoginParam param, IWxCallback callback) {
                loginUserId = param.userId;
                callback.onSuccess();
            }

            @Override
            public void logout(IWxCallback callback) {
                loginUserId = null;
                callback.onSuccess();
            }
        };
    }

    public YWIMCore getIMCore() {
        return new YWIMCore();
    }

    public void setEnableNotification(boolean enable) {
        enableNotification = enable;
    }

    // The stand-in's chatting screen; the intent names the chat partner under "userId".
    public Intent getChattingActivityIntent(String userId) {
        return new Intent(SysUtil.sApp, ChattingActivity.class).putExtra("userId", userId);
    }
}
