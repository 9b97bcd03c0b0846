// Replacement for the Smack XMPP client library (the IM SDK was built on its own build of Smack, which no registry serves): only the members the SDK calls.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/** A message stanza; the IM server names its commands by the message type. */
public final class Message extends Stanza {
    /** The XMPP message types and the command types of the IM server. */
    public enum Type {
        normal, chat, groupchat, headline, error,
        send_message, create_channel, dismiss_channel, leave_channel, invite_member, answer_invitation,
        kick_member, modify_role, mark_read, mark_read_all, mark_read_news, delete_message,
        delete_channel_messages, delete_all_messages, recall_messages, forward_messages, broadcast_messages,
        set_channel_pref, set_channel_profile, set_user_profile, set_messages_attr, create_vote, cast_vote;

        /** The type named by a type attribute; an absent or unknown one is normal. */
        public static Type fromString(String string) {
            if (string == null) return normal;
            try {
                return valueOf(string);
            } catch (IllegalArgumentException e) {
                return normal;
            }
        }
    }

    private Type type = Type.normal;
    private String body;

    public Message() {
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type == null ? Type.normal : type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        StringBuilder xml = new StringBuilder("<message");
        appendCommonAttributes(xml);
        if (type != Type.normal) attribute(xml, "type", type);
        if (body == null) {
            return xml.append("/>");
        }
        xml.append("><body>").append(StringUtils.escapeForXml(body)).append("</body></message>");
        return xml;
    }
}
