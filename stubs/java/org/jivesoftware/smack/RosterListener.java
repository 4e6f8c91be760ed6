/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.RosterPacket;

import java.util.Collection;

/**
 * The fork's listener works on roster items. entriesAdded gets the whole roster each time it arrives
 * or changes (a roster push), so a listener can rebuild its copy from it.
 */
public interface RosterListener {
    void entriesAdded(Collection<RosterPacket.Item> entries);
}
