/*
 * Holds the fields of a data message: a type code and device type both starting at 1, sender,
 * receiver, send date as a string, app version, body, command, target type and a tick from
 * SystemClock.uptimeMillis() taken when the object is built. It does not extend BaseMessage, so it
 * keeps its own ID, type and tick.
 */
package com.edu.xlb.xlbappv3.entity.dao;

import android.os.SystemClock;

public class DataMessageBase {

    private int ID = 0;
    /**
     * Set from the literal 1 rather than through XLBMessageType, though 1 is chat's code there.
     */
    private int MsgType = 1;
    private int DeviceType= 1;
    private String MsgFrom;
    private String MsgTo;
    private String SendDate;
    private String AppVer;
    private String Body;
    private String Command;
    private int TargetType;
    private long Tick = SystemClock.uptimeMillis();

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }



    public String getMsgFrom() {
        return MsgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        MsgFrom = msgFrom;
    }

    public String getMsgTo() {
        return MsgTo;
    }

    public void setMsgTo(String msgTo) {
        MsgTo = msgTo;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }


    public String getAppVer() {
        return AppVer;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        this.Body = body;
    }

    public int getTargetType() {
        return TargetType;
    }

    public void setTargetType(int targetType) {
        TargetType = targetType;
    }

    public void setTick(long tick) {
        Tick = tick;
    }

    public long getTick() {
        return Tick;
    }
}
