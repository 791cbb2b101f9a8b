// Stand-in for the outside IM SDK (Hyphenate): a chat message.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    private Type type;
    private ChatType chatType = ChatType.Chat;
    private boolean received;
    private String from;
    private String to;
    private String msgId = UUID.randomUUID().toString();
    private EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<String, String>();

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage();
        message.type = type;
        message.received = true;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.type = Type.TXT;
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /** 对方收到的那一份 */
    EMMessage receivedCopy() {
        EMMessage copy = createReceiveMessage(type);
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgId = msgId;
        copy.body = body;
        return copy;
    }

    /** 会话id：群聊为群id，单聊为对方用户名 */
    String conversationId() {
        return chatType == ChatType.Chat && received ? from : to;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Only string values are kept in this stub, whereas the Hyphenate SDK also has setAttribute
     * overloads for int, boolean, long and JSON values, each with a matching getter.
     */
    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        if (!attributes.containsKey(key)) {
            throw new HyphenateException("attribute not found: " + key);
        }
        return attributes.get(key);
    }
}
