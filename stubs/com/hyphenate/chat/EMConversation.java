// Stand-in for the outside IM SDK (Hyphenate): the in-memory messages of one conversation.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
    final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

    public List<EMMessage> getAllMessages() {
        return messages;
    }
}
