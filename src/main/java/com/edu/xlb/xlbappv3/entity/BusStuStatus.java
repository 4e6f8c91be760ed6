/*
 * Plain serializable holder for one student's record: a name, a time string, a lineID and three
 * integer codes. Each getter returns exactly what its setter last stored, with ints starting at 0
 * and strings at null until set.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class BusStuStatus implements Serializable {
    private int studentID;
    /**
     * Type and iType are separate fields: setType and getType touch only Type, and setIType and
     * getIType touch only iType, so writing one never changes the other.
     */
    private int Type;
    private int iType;
    private String studentName;
    private String time;
    private int iStatus;
    private int lineID;

    public int getStudentID () {
        return studentID;
    }

    public void setStudentID (int studentID) {
        this.studentID = studentID;
    }

    public int getType () {
        return Type;
    }

    public void setType (int type) {
        Type = type;
    }

    public int getIType () {
        return iType;
    }

    public void setIType (int iType) {
        this.iType = iType;
    }

    public String getStudentName () {
        return studentName;
    }

    public void setStudentName (String studentName) {
        this.studentName = studentName;
    }

    public String getTime () {
        return time;
    }

    public void setTime (String time) {
        this.time = time;
    }

    public int getIStatus () {
        return iStatus;
    }

    public void setIStatus (int iStatus) {
        this.iStatus = iStatus;
    }

    public int getLineID () {
        return lineID;
    }

    public void setLineID (int note) {
        lineID = note;
    }
}
