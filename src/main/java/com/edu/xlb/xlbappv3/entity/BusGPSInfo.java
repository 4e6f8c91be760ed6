/*
 * Holds one GPS sample as five double readings plus four int identifiers, all behind plain
 * accessors. Because the class is Serializable and no field is transient, Java serialization
 * writes every field.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class BusGPSInfo implements Serializable {
    /**
     * Latitude, longitude, altitude, speed and bearing are stored as given; no units, ranges or
     * conversions are applied here.
     */
    private double busLatitude;
    private double busLongitude;
    private double busAltitude;
    private double busSpeed;
    private double busBearing;

    private int attenId;
    /**
     * Type and iType are two independent ints with separate accessors, getType and getIType;
     * setting one leaves the other unchanged.
     */
    private int Type;
    private int iType;
    /**
     * lineID and attenId are plain ints that read as 0 until set.
     */
    private int lineID;

    public int getLineID() {
        return lineID;
    }

    public void setLineID(int lineID) {
        this.lineID = lineID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getAttenId() {
        return attenId;
    }

    public void setAttenId(int attenId) {
        this.attenId = attenId;
    }

    public double getBusAltitude() {
        return busAltitude;
    }

    public void setBusAltitude(double busAltitude) {
        this.busAltitude = busAltitude;
    }

    public double getBusBearing() {
        return busBearing;
    }

    public void setBusBearing(double busBearing) {
        this.busBearing = busBearing;
    }

    public double getBusLatitude() {
        return busLatitude;
    }

    public void setBusLatitude(double busLatitude) {
        this.busLatitude = busLatitude;
    }

    public double getBusLongitude() {
        return busLongitude;
    }

    public void setBusLongitude(double busLongitude) {
        this.busLongitude = busLongitude;
    }

    public double getBusSpeed() {
        return busSpeed;
    }

    public void setBusSpeed(double busSpeed) {
        this.busSpeed = busSpeed;
    }

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }
}
