/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/** A message stanza (RFC 6121 section 5). */
public class Message extends Packet {

    /** The values of the type attribute. */
    public enum Type { normal, chat, groupchat, headline, error }

    private Type type = Type.normal;
    private String body;

    public Message() {
    }

    public Message(String to, Type type) {
        setTo(to);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toXML() {
        return startTag("message", type == Type.normal ? null : type.name())
                + (body == null ? "" : "<body>" + StringUtils.escapeForXML(body) + "</body>")
                + extensionsXML() + "</message>";
    }
}
