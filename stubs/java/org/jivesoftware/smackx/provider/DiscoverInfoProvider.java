/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smackx.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * Service discovery info queries (XEP-0030): the query becomes an iq carrying it as an extension in
 * the disco#info namespace, which ServiceDiscoveryManager answers.
 */
public class DiscoverInfoProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        return PacketParserUtils.parseIQChild(parser);
    }
}
