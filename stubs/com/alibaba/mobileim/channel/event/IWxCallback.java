// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): result callback.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
