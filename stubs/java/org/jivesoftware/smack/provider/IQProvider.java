/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.provider;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the child element of an iq. The parser stands on its start tag; the provider may read up to
 * its end tag or leave it, the rest is skipped. The iq's id, to, from and type are set afterwards.
 */
public interface IQProvider {
    IQ parseIQ(XmlPullParser parser) throws Exception;
}
