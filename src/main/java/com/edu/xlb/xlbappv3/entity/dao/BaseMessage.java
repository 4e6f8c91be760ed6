/*
 * Holds the fields shared by chat messages: an ID starting at 0, a type code starting at
 * XLBMessageType.chat's code (1), a body, and a creation tick.
 */
package com.edu.xlb.xlbappv3.entity.dao;

import android.os.SystemClock;

public class BaseMessage {
    private int ID = 0;
    private int MsgType =  XLBMessageType.chat.getInt();
    private String Body;
    /**
     * SystemClock.uptimeMillis counts from boot, so ticks are comparable only within one boot.
     */
    private long Tick = SystemClock.uptimeMillis();

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        this.MsgType = msgType;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        this.Body = body;
    }

    public void setTick(long tick) {
        Tick = tick;
    }

    public long getTick() {
        return Tick;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
