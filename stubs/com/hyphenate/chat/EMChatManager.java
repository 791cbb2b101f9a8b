// Stand-in for the outside IM SDK (Hyphenate): chat manager keeping the conversations in memory.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<String, EMConversation>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /** 取会话，没有则新建 */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** 全部会话，键为会话id */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** 发出的消息存入内存会话（本替身没有聊天服务器，不投递） */
    public void sendMessage(EMMessage message) {
        saveMessage(message);
    }

    public void saveMessage(EMMessage message) {
        getConversation(message.conversationId()).messages.add(message);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    /** 会话本就在内存里 */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    /** 聊天服务器推来一条消息：命令消息交给onCmdMessageReceived，其余存入会话并交给onMessageReceived */
    public void receive(EMMessage message) {
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                listener.onCmdMessageReceived(messages);
            } else {
                listener.onMessageReceived(messages);
            }
        }
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
    }

    /** 本替身的消息不带免打扰属性 */
    public boolean isSilentMessage(EMMessage message) {
        return false;
    }
}
