/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.util;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * Turns stanzas into packets. Each method starts on the start tag of its element (namespace-aware
 * parser) and returns standing on its end tag.
 */
public class PacketParserUtils {

    /** A message, presence or iq element. */
    public static Packet parseStanza(XmlPullParser parser) throws Exception {
        String element = parser.getName();
        String id = parser.getAttributeValue("", "id");
        String to = parser.getAttributeValue("", "to");
        String from = parser.getAttributeValue("", "from");
        String type = parser.getAttributeValue("", "type");
        int depth = parser.getDepth();
        Packet packet;
        if ("message".equals(element)) {
            Message message = new Message();
            message.setType(type == null ? Message.Type.normal : Message.Type.valueOf(type));
            while (next(parser, depth)) {
                if ("body".equals(parser.getName())) {
                    message.setBody(parser.nextText());
                } else {
                    message.addExtension(parseExtension(parser));
                }
            }
            packet = message;
        } else if ("presence".equals(element)) {
            Presence presence = new Presence(type == null ? Presence.Type.available : Presence.Type.valueOf(type));
            while (next(parser, depth)) {
                presence.addExtension(parseExtension(parser));
            }
            packet = presence;
        } else {
            IQ iq = null;
            while (next(parser, depth)) {
                if (iq != null) {
                    skip(parser);
                    continue;
                }
                IQProvider provider = ProviderManager.getInstance().getIQProvider(parser.getName(), parser.getNamespace());
                if (RosterPacket.NAMESPACE.equals(parser.getNamespace())) {
                    iq = parseRoster(parser);
                } else if (provider != null) {
                    int childDepth = parser.getDepth();
                    iq = provider.parseIQ(parser);
                    skip(parser, childDepth);
                } else {
                    iq = parseIQChild(parser);
                }
            }
            if (iq == null) {
                iq = new IQ();
            }
            iq.setType(IQ.Type.valueOf(type.toUpperCase()));
            packet = iq;
        }
        packet.setPacketID(id);
        packet.setTo(to);
        packet.setFrom(from);
        return packet;
    }

    /** An extension through its registered provider, or else as a DefaultPacketExtension. */
    public static PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        PacketExtensionProvider provider = ProviderManager.getInstance()
                .getExtensionProvider(parser.getName(), parser.getNamespace());
        if (provider == null) {
            return parseDefaultExtension(parser);
        }
        int depth = parser.getDepth();
        PacketExtension extension = provider.parseExtension(parser);
        skip(parser, depth);
        return extension;
    }

    /** Keeps the text of each child element by the child's name. */
    public static DefaultPacketExtension parseDefaultExtension(XmlPullParser parser) throws Exception {
        DefaultPacketExtension extension = new DefaultPacketExtension(parser.getName(), parser.getNamespace());
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            String name = parser.getName();
            StringBuilder text = new StringBuilder();
            int childDepth = parser.getDepth();
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == childDepth)) {
                if (parser.getEventType() == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                }
            }
            extension.setValue(name, text.toString());
        }
        return extension;
    }

    /** An iq whose child element no provider knows: the child is kept as its DefaultPacketExtension. */
    public static IQ parseIQChild(XmlPullParser parser) throws Exception {
        IQ iq = new IQ();
        iq.addExtension(parseDefaultExtension(parser));
        return iq;
    }

    private static RosterPacket parseRoster(XmlPullParser parser) throws Exception {
        RosterPacket roster = new RosterPacket();
        int depth = parser.getDepth();
        while (next(parser, depth)) {
            if (!"item".equals(parser.getName())) {
                skip(parser);
                continue;
            }
            RosterPacket.Item item = new RosterPacket.Item(parser.getAttributeValue("", "jid"),
                    parser.getAttributeValue("", "name"));
            item.setSubscription(parser.getAttributeValue("", "subscription"));
            item.setHeadImg(parser.getAttributeValue("", "headImg"));
            String userType = parser.getAttributeValue("", "userType");
            item.setUserType(userType == null ? 0 : Integer.parseInt(userType));
            int itemDepth = parser.getDepth();
            while (next(parser, itemDepth)) {
                if ("group".equals(parser.getName())) {
                    item.addGroupName(parser.nextText());
                } else {
                    skip(parser);
                }
            }
            roster.addRosterItem(item);
        }
        return roster;
    }

    /** Moves to the next child start tag of the element at depth, or to that element's end tag (false). */
    private static boolean next(XmlPullParser parser, int depth) throws Exception {
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                return true;
            }
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return false;
            }
        }
    }

    /** Moves to the end tag of the current element, unless already there. */
    private static void skip(XmlPullParser parser) throws Exception {
        skip(parser, parser.getDepth());
    }

    /** Moves to the end tag of the element at depth, unless already there. */
    private static void skip(XmlPullParser parser, int depth) throws Exception {
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            parser.next();
        }
    }
}
