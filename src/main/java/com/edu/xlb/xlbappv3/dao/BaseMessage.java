/*
 * Holds one message's numeric ID, type code, text body and creation tick as plain get/set fields,
 * with no checks on any value.
 */
package com.edu.xlb.xlbappv3.dao;

import android.os.SystemClock;

public class BaseMessage {
    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }


    public BaseMessage() {

    }
    public void setTick(long tick) {
        this.Tick = tick;
    }

    public long getTick() {
        return Tick;
    }

    private int ID = 0;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    private int  MsgType = XLBMessageType.chat.getInt();

    private String Body;

    /**
     * Taken once per instance at construction from SystemClock.uptimeMillis(), milliseconds since
     * boot excluding deep sleep, so ticks compare only within one boot.
     */
    private long Tick =  SystemClock.uptimeMillis();


}
