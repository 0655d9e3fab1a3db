// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): a conversation.
package com.alibaba.mobileim.conversation;

public interface YWConversation {
    int getUnreadCount();

    YWMessage getLastestMessage();
}
