/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.Packet;

/** Called on the connection's reader thread for every received stanza its filter accepts. */
public interface PacketListener {
    void processPacket(Packet packet);
}
