// Stand-in for the Hyphenate chat SDK: a local conversation.
package com.hyphenate.chat;

public interface EMConversation {
    int getAllMsgCount();
}
