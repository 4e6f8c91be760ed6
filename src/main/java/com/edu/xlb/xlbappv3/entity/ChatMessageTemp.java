/*
 * Maps one row of the xUtils table ChatMessageTemp: each field is bound by @Column to the column
 * of the same name, and id is marked as the key.
 */
package com.edu.xlb.xlbappv3.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ChatMessageTemp")
public class ChatMessageTemp {

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getJID() {
        return JID;
    }

    public void setJID(String JID) {
        this.JID = JID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getPacketID() {
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * direction, delivery_status and isDeleted are stored as plain ints, and their setters accept
     * any value.
     */
    @Column(name = "direction")
    private int direction;

    @Column(name = "JID")
    private String JID;

    @Column(name = "message")
    private String message;

    @Column(name = "delivery_status")
    private int delivery_status;

    /**
     * A long that stays 0 until set; the class itself never fills it.
     */
    @Column(name = "ts")
    private long ts;

    @Column(name = "packetID")
    private String packetID;

    /**
     * As the key column, id is what xUtils uses to find the row to update or delete.
     */
    @Column(isId = true, name = "id")
    private int id;

    @Column(name = "isDeleted")
    private int isDeleted;

}
