/*
 * Holds one status record of ints plus a Note String behind plain accessors. It is Serializable,
 * so every field goes into its serialized form.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class BusLineStatus implements Serializable {
    private int attenId;
    private int studentId;
    private int Type;
    /**
     * iStatus, Type and iType are separate ints; nothing here limits their values or ties them
     * together.
     */
    private int iStatus;
    private int iType;
    /**
     * Reads as null until set.
     */
    private String Note;
    private int lineID;
    private int companyId;

    public int getLineID() {
        return lineID;
    }

    public void setLineID(int lineID) {
        this.lineID = lineID;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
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

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getIStatus() {
        return iStatus;
    }

    /**
     * The parameter is spelled istatus, so the unqualified assignment reaches the field iStatus
     * without needing this.
     */
    public void setIStatus(int istatus) {
        iStatus = istatus;
    }

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
