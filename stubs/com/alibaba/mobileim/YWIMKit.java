// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): one account's kit. Login always succeeds.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWIMKit {
    private final String userId;
    public boolean enableNotification = true;

    YWIMKit(String userId) {
        this.userId = userId;
    }

    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(YWLoginParam param, IWxCallback callback) {
                callback.onSuccess();
            }

            @Override
            public void logout(IWxCallback callback) {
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

    // No chat screen is rebuilt: the intent names the chat partner under "userId".
    public Intent getChattingActivityIntent(String userId) {
        return new Intent("com.alibaba.mobileim.CHATTING").putExtra("userId", userId);
    }
}
