/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smackx.carbons;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.forward.Forwarded;
import org.xmlpull.v1.XmlPullParser;

/** XEP-0280 carbon copy: &lt;sent/&gt; or &lt;received/&gt; in urn:xmpp:carbons:2 around a forwarded message. */
public class Carbon implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:carbons:2";

    private final String direction;
    private final Forwarded forwarded;

    public Carbon(String direction, Forwarded forwarded) {
        this.direction = direction;
        this.forwarded = forwarded;
    }

    @Override
    public String getElementName() {
        return direction;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        return "<" + direction + " xmlns='" + NAMESPACE + "'>" + (forwarded == null ? "" : forwarded.toXML())
                + "</" + direction + ">";
    }

    public static class Provider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            String direction = parser.getName();
            int depth = parser.getDepth();
            Forwarded forwarded = null;
            // A sent or received element without a forwarded child yields a Carbon with a null
            // forwarded here. Smack's provider throws in that case.
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "forwarded".equals(parser.getName())) {
                    forwarded = (Forwarded) new Forwarded.Provider().parseExtension(parser);
                }
            }
            return new Carbon(direction, forwarded);
        }
    }
}
