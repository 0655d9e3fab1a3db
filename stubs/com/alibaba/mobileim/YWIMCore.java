// Stand-in for the Alibaba OpenIM SDK (chat/sign-in service, not rebuilt; no network): the kit's core; no conversations are held.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;

public class YWIMCore {
    public IYWConversationService getConversationService() {
        return new IYWConversationService() {
            @Override
            public YWConversation getConversationByUserId(String userId) {
                return null;
            }
        };
    }
}
