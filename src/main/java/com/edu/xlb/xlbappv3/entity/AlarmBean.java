/*
 * Holds an ID and two long time values, triggerTime and serverTime, through plain getters and
 * setters; nothing converts between them or checks their units.
 */
package com.edu.xlb.xlbappv3.entity;

public class AlarmBean {

    private int ID;
    private long triggerTime;
    private long serverTime;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
