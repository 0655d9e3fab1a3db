// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): a message (sub type 1 image, 2 voice).
package com.alibaba.mobileim.conversation;

public interface YWMessage {
    int getSubType();

    String getContent();
}
