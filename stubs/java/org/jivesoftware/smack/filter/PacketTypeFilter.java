/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

/** Accepts the stanzas of one class, e.g. Message.class or Presence.class. */
public class PacketTypeFilter implements PacketFilter {
    private final Class<? extends Packet> type;

    public PacketTypeFilter(Class<? extends Packet> type) {
        this.type = type;
    }

    @Override
    public boolean accept(Packet packet) {
        return type.isInstance(packet);
    }
}
