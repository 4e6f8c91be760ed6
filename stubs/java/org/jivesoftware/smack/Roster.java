/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.RosterPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The user's contact list (RFC 6121 section 2), fetched at login and kept up to date by roster pushes. */
public class Roster {
    private final Map<String, RosterPacket.Item> items = new LinkedHashMap<String, RosterPacket.Item>();
    private final List<RosterListener> listeners = new CopyOnWriteArrayList<RosterListener>();

    public void addRosterListener(RosterListener listener) {
        listeners.add(listener);
    }

    /** The entry of a bare JID, or null. */
    public synchronized RosterEntry getEntry(String user) {
        RosterPacket.Item item = user == null ? null : items.get(user.toLowerCase());
        return item == null ? null : new RosterEntry(item);
    }

    /** Applies a roster result (replace = true) or a roster push, then hands the whole roster to the listeners. */
    void update(Collection<RosterPacket.Item> received, boolean replace) {
        List<RosterPacket.Item> all;
        synchronized (this) {
            if (replace) {
                items.clear();
            }
            for (RosterPacket.Item item : received) {
                String key = item.getUser().toLowerCase();
                if ("remove".equals(item.getSubscription())) {
                    items.remove(key);
                } else {
                    items.put(key, item);
                }
            }
            all = new ArrayList<RosterPacket.Item>(items.values());
        }
        for (RosterListener listener : listeners) {
            listener.entriesAdded(all);
        }
    }
}
