/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.RosterPacket;

/** One contact of the roster. */
public class RosterEntry {
    private final RosterPacket.Item item;

    RosterEntry(RosterPacket.Item item) {
        this.item = item;
    }

    public String getName() {
        return item.getName();
    }

    /** The contact's bare JID. */
    public String getUser() {
        return item.getUser();
    }
}
