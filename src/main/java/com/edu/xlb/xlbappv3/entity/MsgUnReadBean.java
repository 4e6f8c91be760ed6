/*
 * Holds seven unread counts with getters only. Any count that is never filled stays 0, which by
 * the class comment shows no red dot.
 */
package com.edu.xlb.xlbappv3.entity;

/** Unread counts per home tile; non-zero shows a red dot. */
public class MsgUnReadBean {
    private int msgAtten;
    private int msgBus;
    private int msgFood;
    private int msgNews;
    private int msgHomework;
    private int msgLeave;
    private int msgNotice;

    public int getMsgAtten() {
        return msgAtten;
    }

    public int getMsgBus() {
        return msgBus;
    }

    public int getMsgFood() {
        return msgFood;
    }

    public int getMsgNews() {
        return msgNews;
    }

    public int getMsgHomework() {
        return msgHomework;
    }

    public int getMsgLeave() {
        return msgLeave;
    }

    public int getMsgNotice() {
        return msgNotice;
    }
}
