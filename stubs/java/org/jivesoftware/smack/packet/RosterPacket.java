/* Stand-in for the patched Smack fork the app was written against (not served): only the members the app calls. */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A jabber:iq:roster query: empty to ask for the roster, with items in a result or a push. */
public class RosterPacket extends IQ {
    public static final String NAMESPACE = "jabber:iq:roster";

    private final List<Item> items = new ArrayList<Item>();

    public void addRosterItem(Item item) {
        items.add(item);
    }

    public Collection<Item> getRosterItems() {
        return items;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder("<query xmlns='" + NAMESPACE + "'>");
        for (Item item : items) {
            buf.append(item.toXML());
        }
        return buf.append("</query>").toString();
    }

    /**
     * One contact. Besides jid, name, subscription and groups the fork's items carry the contact's
     * head image and user type, read from the item's headImg and userType attributes when the
     * server sends them.
     */
    public static class Item {
        private final String user;
        private final String name;
        private String subscription;
        private String headImg;
        private int userType;
        private final Set<String> groupNames = new LinkedHashSet<String>();

        public Item(String user, String name) {
            this.user = user;
            this.name = name;
        }

        public String getUser() {
            return user;
        }

        public String getName() {
            return name;
        }

        public String getSubscription() {
            return subscription;
        }

        public void setSubscription(String subscription) {
            this.subscription = subscription;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public Set<String> getGroupNames() {
            return groupNames;
        }

        public void addGroupName(String groupName) {
            groupNames.add(groupName);
        }

        String toXML() {
            StringBuilder buf = new StringBuilder("<item jid='").append(StringUtils.escapeForXML(user)).append('\'');
            if (name != null) {
                buf.append(" name='").append(StringUtils.escapeForXML(name)).append('\'');
            }
            if (subscription != null) {
                buf.append(" subscription='").append(subscription).append('\'');
            }
            buf.append('>');
            for (String group : groupNames) {
                buf.append("<group>").append(StringUtils.escapeForXML(group)).append("</group>");
            }
            return buf.append("</item>").toString();
        }

        @Override
        public String toString() {
            return user;
        }
    }
}
