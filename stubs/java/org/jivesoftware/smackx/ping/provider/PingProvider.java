/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smackx.ping.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.xmlpull.v1.XmlPullParser;

/** Makes a received ping element a Ping, which the connection answers. */
public class PingProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) {
        return new Ping();
    }
}
