/*
 * Holds one location record: an int ID plus two double coordinates, lg and la, which stay 0.0
 * until set.
 */
package com.edu.xlb.xlbappv3.entity;

/**
 * 儿童坐标
 */
public class ChildLocation {
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public double getLg() {
        return lg;
    }

    public void setLg(double lg) {
        this.lg = lg;
    }

    public double getLa() {
        return la;
    }

    public void setLa(double la) {
        this.la = la;
    }

    private int ID;
    private double lg;
    private double la;
}
