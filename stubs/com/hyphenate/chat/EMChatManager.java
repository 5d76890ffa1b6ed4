// Stand-in for the Hyphenate chat SDK's chat manager: conversations of every user of this process, kept in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> m = store.get(user);
        if (m == null) {
            m = new LinkedHashMap<String, EMConversation>();
            store.put(user, m);
        }
        return m;
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> m = conversationsOf(user);
        EMConversation c = m.get(id);
        if (c == null) {
            c = new EMConversation(id, type);
            m.put(id, c);
        }
        return c;
    }

    public void loadAllConversations() {}

    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(EMClient.getInstance().getCurrentUser());
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = getConversation(id);
        if (c == null && createIfNotExists)
            c = conversation(EMClient.getInstance().getCurrentUser(), id, type);
        return c;
    }

    // Stores the message in the sender's conversation; it also lands, unread, in the recipient's, or in
    // each other member's of a group, with the members as the app's server holds them.
    public void sendMessage(EMMessage message) {
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        EMConversation.EMConversationType type = group
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        conversation(message.getFrom(), message.getTo(), type).add(message);
        if (group) {
            for (String member : stubserver.FindApi.imMembers(message.getTo()))
                if (!member.equals(message.getFrom()))
                    conversation(member, message.getTo(), type).add(message.received());
        } else if (!message.getTo().equals(message.getFrom()))
            conversation(message.getTo(), message.getFrom(), type).add(message.received());
    }
}
