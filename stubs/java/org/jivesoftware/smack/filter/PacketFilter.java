/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

public interface PacketFilter {
    boolean accept(Packet packet);
}
