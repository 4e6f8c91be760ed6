/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/** XEP-0184 receipt: &lt;received xmlns='urn:xmpp:receipts' id='...'/&gt; for the message with that id. */
public class DeliveryReceipt implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:receipts";

    private final String id;

    public DeliveryReceipt(String id) {
        this.id = id;
    }

    @Override
    public String getElementName() {
        return "received";
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String toXML() {
        return "<received xmlns='" + NAMESPACE + "' id='" + StringUtils.escapeForXML(id) + "'/>";
    }

    public static class Provider implements PacketExtensionProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) {
            return new DeliveryReceipt(parser.getAttributeValue("", "id"));
        }
    }
}
