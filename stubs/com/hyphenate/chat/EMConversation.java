// Stand-in for the outside IM SDK (Hyphenate): the in-memory messages of one conversation.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
    final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();
    private volatile int readCount;

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** 上次记为已读之后新增的消息数 */
    public int getUnreadMsgCount() {
        return messages.size() - readCount;
    }

    public void markAllMessagesAsRead() {
        readCount = messages.size();
    }
}
