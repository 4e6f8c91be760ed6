/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.packet;

/** A presence stanza (RFC 6121 sections 3 and 4). */
public class Presence extends Packet {

    /** The values of the type attribute; no attribute means available. */
    public enum Type { available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, probe, error }

    private Type type;

    public Presence(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toXML() {
        return startTag("presence", type == Type.available ? null : type.name()) + extensionsXML() + "</presence>";
    }
}
