// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): conversation service.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
    YWConversation getConversationByUserId(String userId);
}
