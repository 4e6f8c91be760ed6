/*
 * Wraps one mutable boolean flag, which is false until setShow is called.
 */
package com.edu.xlb.xlbappv3.entity;

public class PointShowBean {
    private boolean isShow ;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
