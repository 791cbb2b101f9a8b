// Stand-in for the outside IM SDK (Hyphenate): chat manager; each user's conversations are kept in memory, messages go
// through the IMServer stand-in.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** 本地会话库，按登录用户分开 */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new ConcurrentHashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /** 取会话，没有则新建 */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = getAllConversations().get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            getAllConversations().put(id, conversation);
        }
        return conversation;
    }

    /** 当前用户的全部会话，键为会话id */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String me = String.valueOf(EMClient.getInstance().getCurrentUser());
        Map<String, EMConversation> conversations = conversationsByUser.get(me);
        if (conversations == null) {
            conversations = new ConcurrentHashMap<String, EMConversation>();
            conversationsByUser.put(me, conversations);
        }
        return conversations;
    }

    /** 存入自己的会话，并经服务器投给对方 */
    public void sendMessage(EMMessage message) {
        saveMessage(message);
        IMServer.send(message);
    }

    public void saveMessage(EMMessage message) {
        getConversation(message.conversationId()).messages.add(message);
    }

    /** 收到服务器投来的消息：命令消息交给onCmdMessageReceived，其余存入会话后交给onMessageReceived */
    public void receive(EMMessage message) {
        List<EMMessage> messages = Collections.singletonList(message);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        for (EMMessageListener listener : messageListeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                listener.onCmdMessageReceived(messages);
            } else {
                listener.onMessageReceived(messages);
            }
        }
    }

    /**
     * The deleteMessages flag is ignored in this stub; only the in-memory entry is removed.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    /** 会话本就在内存里 */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** 本替身的消息不带免打扰属性 */
    public boolean isSilentMessage(EMMessage message) {
        return false;
    }
}
