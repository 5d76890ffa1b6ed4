// Stand-in for the Hyphenate chat SDK's message (text messages only).
package com.hyphenate.chat;

public class EMMessage {
    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final String from;
    private final String to;
    private final long msgTime;
    private final EMMessageBody body;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    /**
     * Unlike the SDK's EMMessage, which has a public setUnread, only this package sets the flag:
     * received copies start unread, and markAllMessagesAsRead clears it.
     */
    boolean unread;

    private EMMessage(String from, String to, long msgTime, EMMessageBody body, Direct direct) {
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.body = body;
        this.direct = direct;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username,
                System.currentTimeMillis(), new EMTextMessageBody(content), Direct.SEND);
    }

    EMMessage received() {
        EMMessage m = new EMMessage(from, to, msgTime, body, Direct.RECEIVE);
        m.chatType = chatType;
        m.unread = true;
        return m;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isUnread() {
        return unread;
    }
}
