/*
 * Carries one visit record as a mutable bean with fields for the person visited, the visitor, a
 * time window and length, a reason, a status, an approval role, and integer links to a school,
 * visit and student. Each field has a plain getter and setter with no checks, so null strings and
 * zero IDs pass straight through. Attached entries are kept in DataGP as a list of the nested
 * DataGPBean, each with a picture link, card number, gate and creation time. Both classes
 * implement Serializable, so a record and its entries can be serialized together as long as the
 * list itself is serializable.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Holds no logic beyond field access. No field is validated, defaulted or derived from another, so
 * int fields start at 0 and the others at null until set.
 */
public class VisitHistory implements Serializable {
    private int ID;
    private String TargetName;
    private String TargetMobile;
    /**
     * StartDate, EndDate and DateCreated are raw strings. Nothing here parses or compares them, so
     * their format is whatever the caller stores.
     */
    private String StartDate;
    private String EndDate;
    /**
     * VisitLen is an int with no unit or range enforced here, so zero or negative values are
     * stored as given.
     */
    private int VisitLen;
    private String VisitMobile;
    private String VisitName;
    private String Reason;
    /**
     * iStatus and sStatus are two independent status fields, one numeric and one text. Setting one
     * never updates the other.
     */
    private int iStatus;
    private String sStatus;
    private String Remark;
    private String DateCreated;
    private String QrCodeUrl;
    private int SchoolID;
    private String HeadImg;
    private int ApproveRole;
    private int VisitID;
    private int StudentID;
    /**
     * Holds the very list reference passed to setDataGP, not a copy, and is null until that setter
     * is called.
     */
    private List<DataGPBean> DataGP;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTargetName() {
        return TargetName;
    }

    public void setTargetName(String TargetName) {
        this.TargetName = TargetName;
    }

    public String getTargetMobile() {
        return TargetMobile;
    }

    public void setTargetMobile(String TargetMobile) {
        this.TargetMobile = TargetMobile;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public int getVisitLen() {
        return VisitLen;
    }

    public void setVisitLen(int VisitLen) {
        this.VisitLen = VisitLen;
    }

    public String getVisitMobile() {
        return VisitMobile;
    }

    public void setVisitMobile(String VisitMobile) {
        this.VisitMobile = VisitMobile;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String VisitName) {
        this.VisitName = VisitName;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public int getIStatus() {
        return iStatus;
    }

    public void setIStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    /**
     * Despite the shared stem, getStatus returns the text field sStatus, not the numeric iStatus.
     */
    public String getStatus() {
        return sStatus;
    }

    public void setStatus(String sStatus) {
        this.sStatus = sStatus;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public void setQrCodeUrl(String QrCodeUrl) {
        this.QrCodeUrl = QrCodeUrl;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public int getApproveRole() {
        return ApproveRole;
    }

    public void setApproveRole(int ApproveRole) {
        this.ApproveRole = ApproveRole;
    }

    /**
     * Returns the stored list itself, so entries added or removed through it change this record's
     * DataGP.
     */
    public List<DataGPBean> getDataGP() {
        return DataGP;
    }

    public void setDataGP(List<DataGPBean> DataGP) {
        this.DataGP = DataGP;
    }

    public void setStudentID(int studentID) {
        StudentID = studentID;
    }

    public int getStudentID() {
        return StudentID;
    }

    public void setVisitID(int visitID) {
        VisitID = visitID;
    }

    public int getVisitID() {
        return VisitID;
    }

    /**
     * The nested entry type held in DataGP is static, so entries can be created without an
     * enclosing VisitHistory. It implements Serializable so that a VisitHistory holding entries
     * can be serialized as a whole.
     */
    public static class DataGPBean implements Serializable{
        private int ID;
        private String PicUrl;
        private int SchoolID;
        /**
         * rID is exposed through getRID and setRID, whose capital R differs from the field name's
         * case.
         */
        private int rID;
        private String CardNo;
        /**
         * iType is an int code with no allowed set of values enforced here. Its accessors are
         * getIType and setIType.
         */
        private int iType;
        /**
         * GateID is a String, while the other identifiers in this class are ints.
         */
        private String GateID;
        /**
         * DateCreated is an unparsed string, like the dates in the outer class.
         */
        private String DateCreated;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getRID() {
            return rID;
        }

        public void setRID(int rID) {
            this.rID = rID;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public int getSchoolID() {
            return SchoolID;
        }

        public void setSchoolID(int SchoolID) {
            this.SchoolID = SchoolID;
        }

        public String getCardNo() {
            return CardNo;
        }

        public void setCardNo(String CardNo) {
            this.CardNo = CardNo;
        }

        public int getIType() {
            return iType;
        }

        public void setIType(int iType) {
            this.iType = iType;
        }

        public String getGateID() {
            return GateID;
        }

        public void setGateID(String GateID) {
            this.GateID = GateID;
        }

        public String getDateCreated() {
            return DateCreated;
        }

        public void setDateCreated(String DateCreated) {
            this.DateCreated = DateCreated;
        }
    }
}
