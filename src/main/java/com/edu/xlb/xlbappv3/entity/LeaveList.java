/*
 * Serializable leave record tying a student, class and school by ID to start and end date strings,
 * a day count, comments, cType and cIns values, an OpenID, and creation and modification stamps.
 * Accessors assign straight to fields with no checks, so callers must keep DateStart, DateEnd and
 * DayConut consistent with one another.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class LeaveList implements Serializable {
    private int ID;
    private int SchoolID;
    private String Comments;
    private String DateCreated;
    private String CreatedBy;
    private String DateModified;
    private String ModifiedBy;
    private int StudentID;
    private String OpenID;
    /**
     * DateEnd and DateStart are raw strings; no parsing happens here, so comparing them as dates
     * is up to the caller.
     */
    private String DateEnd;
    private String DateStart;
    private String cType;
    private String cIns;
    private String StudentName;
    private int ClassID;
    /**
     * DayConut is a double, so fractional counts such as 0.5 can be held; the value is stored as
     * given and is never computed from DateStart and DateEnd.
     */
    private double DayConut;

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int schoolID) {
        SchoolID = schoolID;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public int getStudentID() {
        return StudentID;
    }

    public void setStudentID(int studentID) {
        StudentID = studentID;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getDateStart() {
        return DateStart;
    }

    public void setDateStart(String dateStart) {
        DateStart = dateStart;
    }

    public String getDateEnd() {
        return DateEnd;
    }

    public void setDateEnd(String dateEnd) {
        DateEnd = dateEnd;
    }

    /**
     * The accessors for cType and cIns are named getCType/setCType and getCIns/setCIns, with a
     * capital C.
     */
    public String getCType() {
        return cType;
    }

    public void setCType(String cType) {
        this.cType = cType;
    }

    public String getCIns() {
        return cIns;
    }

    public void setCIns(String cIns) {
        this.cIns = cIns;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public double getDayConut() {
        return DayConut;
    }

    public void setDayConut(double dayConut) {
        DayConut = dayConut;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    /**
     * ID is declared first but its accessors come last; it is an int that stays 0 until set, and
     * no other method here reads it.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
