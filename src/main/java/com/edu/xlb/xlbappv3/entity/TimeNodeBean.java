package com.edu.xlb.xlbappv3.entity;

/** A time node of the school day (lesson or meal). */
public class TimeNodeBean {
    private String nodeName;
    private String startTime;
    private String endTime;
    private int tmpletId;
    private int present;
    /** Chosen in the picker; not sent by the server. */
    private boolean select;

    public String getNodeName() {
        return nodeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTmpletId() {
        return tmpletId;
    }

    public int getPresent() {
        return present;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
