/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.packet;

/**
 * An iq stanza (RFC 6120 section 8.2.3). Subclasses give their child element in getChildElementXML;
 * a received iq no provider knows carries its child as a DefaultPacketExtension.
 */
public class IQ extends Packet {

    public enum Type { GET, SET, RESULT, ERROR }

    private Type type = Type.GET;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** The child element as XML, or null. */
    public String getChildElementXML() {
        return null;
    }

    @Override
    public String toXML() {
        String child = getChildElementXML();
        return startTag("iq", type.name().toLowerCase()) + (child == null ? "" : child) + extensionsXML() + "</iq>";
    }
}
