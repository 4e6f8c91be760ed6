/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** A stanza (RFC 6120 section 8): message, presence or iq. */
public abstract class Packet {
    private static final String ID_PREFIX = Long.toString(new Random().nextInt(Integer.MAX_VALUE), 36) + "-";
    private static final AtomicLong ID_COUNT = new AtomicLong();

    private String packetID = ID_PREFIX + ID_COUNT.incrementAndGet();
    private String to;
    private String from;
    private final List<PacketExtension> extensions = new CopyOnWriteArrayList<PacketExtension>();

    /** A new packet gets a unique id; a received one has the id it came with (may be null). */
    public String getPacketID() {
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void addExtension(PacketExtension extension) {
        extensions.add(extension);
    }

    /** The first extension in the given namespace, or null. */
    public PacketExtension getExtension(String namespace) {
        for (PacketExtension extension : extensions) {
            if (namespace.equals(extension.getNamespace())) {
                return extension;
            }
        }
        return null;
    }

    public abstract String toXML();

    /** The opening tag: element name, id, to, from and the type when there is one. */
    String startTag(String element, String type) {
        StringBuilder buf = new StringBuilder("<").append(element);
        attribute(buf, "id", packetID);
        attribute(buf, "to", to);
        attribute(buf, "from", from);
        attribute(buf, "type", type);
        return buf.append('>').toString();
    }

    String extensionsXML() {
        StringBuilder buf = new StringBuilder();
        for (PacketExtension extension : extensions) {
            buf.append(extension.toXML());
        }
        return buf.toString();
    }

    private static void attribute(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append(' ').append(name).append("='").append(StringUtils.escapeForXML(value)).append('\'');
        }
    }

    @Override
    public String toString() {
        return toXML();
    }
}
