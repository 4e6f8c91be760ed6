/*
 * Wraps one time-frame string, set by the constructor and changeable later through its setter.
 */
package com.edu.xlb.xlbappv3.entity;

public class TimeFrameBean {

    String  timeFrame;

    public String getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(String timeFrame) {
        this.timeFrame = timeFrame;
    }

    public TimeFrameBean(String timeFrame) {
        this.timeFrame = timeFrame;
    }
}
