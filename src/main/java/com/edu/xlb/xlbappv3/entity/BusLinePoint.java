/*
 * Plain data holder for one stop record: an ID, school and line IDs, a name, coordinates, address
 * strings, an order value and a point count, each with a get/set pair and no validation.
 */
package com.edu.xlb.xlbappv3.entity;

/**
 * 公交线路站点
 */
public class BusLinePoint {

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(int schoolID) {
        this.schoolID = schoolID;
    }

    public String getDp_Name() {
        return dp_Name;
    }

    public void setDp_Name(String dp_Name) {
        this.dp_Name = dp_Name;
    }

    public double getDp_longitude() {
        return dp_longitude;
    }

    public void setDp_longitude(double dp_longitude) {
        this.dp_longitude = dp_longitude;
    }

    public double getDp_latitude() {
        return dp_latitude;
    }

    public void setDp_latitude(double dp_latitude) {
        this.dp_latitude = dp_latitude;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getGpsAddr() {
        return GpsAddr;
    }

    public void setGpsAddr(String gpsAddr) {
        GpsAddr = gpsAddr;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public int getLine_ID() {
        return line_ID;
    }

    public void setLine_ID(int line_ID) {
        this.line_ID = line_ID;
    }

    public int getDp_Order() {
        return dp_Order;
    }

    public void setDp_Order(int dp_Order) {
        this.dp_Order = dp_Order;
    }


    private int ID;

    private int schoolID;

    private String dp_Name;

    /**
     * Longitude and latitude are doubles that stay 0.0 when never set, so an unset point reads as
     * coordinates 0,0.
     */
    private double dp_longitude;

    private double dp_latitude;

    private String Remark;

    /**
     * GpsAddr and Addr are separate strings; nothing here derives one from the other.
     */
    private String GpsAddr;

    private String Addr;

    private String Note;

    private int line_ID;

    /**
     * dp_Order and PointCount are public and can be written directly; their setters add nothing,
     * so both routes have the same effect.
     */
    public int dp_Order;

    public int PointCount;

    public int getPointCount() {
        return PointCount;
    }

    public void setPointCount(int pointCount) {
        PointCount = pointCount;
    }
}
