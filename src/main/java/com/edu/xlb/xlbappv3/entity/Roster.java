/*
 * Mutable holder for one roster contact: jid, alias, headImg, statusMode, status_message and
 * userType, all strings. Every field has a getter and a setter except status_message, which can be
 * set but not read here. Nothing is checked, so null or empty values pass through unchanged.
 */
package com.edu.xlb.xlbappv3.entity;

/** A contact of the chat roster, read from the roster provider. */
public class Roster {
    private String jid;
    private String alias;
    private String headImg;
    private String statusMode;
    private String status_message;
    private String userType;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getStatusMode() {
        return statusMode;
    }

    public void setStatusMode(String statusMode) {
        this.statusMode = statusMode;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
