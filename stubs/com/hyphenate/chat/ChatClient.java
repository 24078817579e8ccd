// Stand-in for the Hyphenate customer-service chat SDK: holds no conversations (no chat server is reached).
package com.hyphenate.chat;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public ChatManager chatManager() {
        return new ChatManager();
    }

    public static class ChatManager {
        public Conversation getConversation(String serviceId) {
            return null;
        }
    }
}
