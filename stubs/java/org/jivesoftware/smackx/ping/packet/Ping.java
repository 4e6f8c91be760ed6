/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

/** XEP-0199 ping: an iq get with &lt;ping xmlns='urn:xmpp:ping'/&gt;, answered by an empty result. */
public class Ping extends IQ {
    public static final String NAMESPACE = "urn:xmpp:ping";

    @Override
    public String getChildElementXML() {
        return "<ping xmlns='" + NAMESPACE + "'/>";
    }
}
