/*
 * Holds the shared fields of a data message: sender, recipient, date string, type code, app
 * version, body, target type and a creation tick, each behind a plain accessor pair.
 */
package com.edu.xlb.xlbappv3.dao;

import android.os.SystemClock;

public class DataMessageBase{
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
        Body = body;
    }

    public int getTargetType() {
        return TargetType;
    }

    public void setTargetType(int targetType) {
        TargetType = targetType;
    }

    public void setTick(long tick) {
        this.Tick = tick;
    }

    public long getTick() {
        return Tick;
    }


    private String SendDate;

    private String MsgFrom;

    private String MsgTo;

    /**
     * ID, DeviceType and Command have no accessors here; they are reached only by reflection, such
     * as Gson's, which serializes them along with the rest.
     */
    private int ID = 0;

    /**
     * Starts at 1, the code XLBMessageType.chat also carries.
     */
    private int MsgType = 1;

    private int DeviceType = 1;

    private String AppVer;

    private String Body;

    private int TargetType;

    private long Tick =  SystemClock.uptimeMillis();

    private String Command;
}
