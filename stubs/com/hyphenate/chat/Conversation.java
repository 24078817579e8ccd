// Stand-in for the Hyphenate customer-service chat SDK: a local conversation.
package com.hyphenate.chat;

public interface Conversation {
    int getAllMsgCount();
}
