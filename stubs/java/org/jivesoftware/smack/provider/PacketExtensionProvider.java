/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;

/** Parses an extension element. The parser stands on its start tag; what the provider leaves unread is skipped. */
public interface PacketExtensionProvider {
    PacketExtension parseExtension(XmlPullParser parser) throws Exception;
}
