// Stand-in for the Hyphenate chat SDK: holds no conversations (no chat server is reached).
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return new EMChatManager();
    }

    public static class EMChatManager {
        public EMConversation getConversation(String id) {
            return null;
        }
    }
}
