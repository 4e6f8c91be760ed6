/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smackx.forward;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/** XEP-0297 forwarded stanza: an optional delay and the stanza itself. */
public class Forwarded implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:forward:0";

    private final PacketExtension delay;
    private final Packet packet;

    public Forwarded(PacketExtension delay, Packet packet) {
        this.delay = delay;
        this.packet = packet;
    }

    @Override
    public String getElementName() {
        return "forwarded";
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        return "<forwarded xmlns='" + NAMESPACE + "'>" + (delay == null ? "" : delay.toXML())
                + (packet == null ? "" : packet.toXML()) + "</forwarded>";
    }

    public static class Provider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            int depth = parser.getDepth();
            PacketExtension delay = null;
            Packet packet = null;
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() != XmlPullParser.START_TAG || parser.getDepth() != depth + 1) {
                    continue;
                }
                if ("delay".equals(parser.getName())) {
                    delay = PacketParserUtils.parseExtension(parser);
                } else {
                    // Any child other than delay is read as a stanza, and the last one wins. A
                    // forwarded element with no stanza leaves packet null. Smack's provider
                    // accepts only a message, and throws on any other child or when the stanza is
                    // missing.
                    packet = PacketParserUtils.parseStanza(parser);
                }
            }
            return new Forwarded(delay, packet);
        }
    }
}
