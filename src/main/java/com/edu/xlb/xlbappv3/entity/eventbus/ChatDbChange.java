/*
 * Holds one JID string, given at construction; the setter can replace it afterwards.
 */
package com.edu.xlb.xlbappv3.entity.eventbus;

public class ChatDbChange {

    private String toJid;

    public ChatDbChange(String toJid) {
        this.toJid = toJid;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }
}
