// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): login service.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
