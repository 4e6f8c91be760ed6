/*
 * Builds the XML of an addresses extension: toXML writes the wrapper element with its namespace
 * and appends each address in the order it was added. Addresses can only be added, and isEmpty
 * reports whether any target was added.
 */
package com.edu.xlb.xlbappv3.smack.extension;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播的目标设备: the extended stanza addressing of XEP-0033, one address per class speaker
 * (type "to", jid = device id, desc = class id).
 */
public class AddressExtension implements PacketExtension {
    private List<address> addresses = new ArrayList<address>();

    @Override
    public String getElementName() {
        return "addresses";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/address";
    }

    @Override
    public String toXML() {
        // The xmlns attribute is written with spaces around the equals sign, which XML allows.
        StringBuilder buf = new StringBuilder("<" + getElementName() + " xmlns = \"" + getNamespace() + "\">");
        for (address addr : addresses) {
            buf.append(addr.toXML());
        }
        // With no addresses the result is an empty wrapper element.
        return buf.append("</").append(getElementName()).append(">").toString();
    }

    public void addAddress(address addr) {
        addresses.add(addr);
    }

    public boolean isEmpty() {
        return addresses.isEmpty();
    }

    public static class address {
        /**
         * Each attribute defaults to "", so an unset one is written as an empty attribute rather
         * than "null".
         */
        private String type = "";
        private String jid = "";
        private String desc = "";

        public void setType(String type) {
            this.type = type;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        String toXML() {
            // Every value is escaped, so a quote or ampersand in an id can't break the attribute.
            return "<address type=\"" + StringUtils.escapeForXML(type) + "\" jid=\"" + StringUtils.escapeForXML(jid)
                    + "\" desc=\"" + StringUtils.escapeForXML(desc) + "\"/>";
        }
    }
}
