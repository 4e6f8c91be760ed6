/*
 * Holds one record of fourteen values: two numeric IDs, a mobile number, an integer type and a
 * text type, an ExpLen number, a QR code string, creation and modification dates each paired with
 * an ID, a visit name, a head image string and a remark. Every member is a plain getter/setter
 * pair that stores exactly what it is given. Dates stay as text and are never parsed here.
 */
package com.edu.xlb.xlbappv3.entity;

public class NameList {

    /**
     * Int fields start at 0 when never set, and the getters return that 0 with nothing to tell it
     * apart from a real 0.
     */
    private int ID;
    private int SchoolID;
    private String Mobile;
    /**
     * iType and sType are separate fields. Setting one leaves the other unchanged, so keeping them
     * consistent is up to the caller.
     */
    private int iType;
    private String sType;
    private int ExpLen;
    private String QrCode;
    private String DateCreated;
    private int CreatedByID;
    private String DateModified;
    private int ModifiedByID;
    private String VisitName;
    private String HeadImg;
    private String remark;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    /**
     * Accessor names capitalize the I, so they do not spell the field name iType exactly; the same
     * holds for getSType and sType.
     */
    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public String getSType() {
        return sType;
    }

    public void setSType(String sType) {
        this.sType = sType;
    }

    public int getExpLen() {
        return ExpLen;
    }

    public void setExpLen(int ExpLen) {
        this.ExpLen = ExpLen;
    }

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String QrCode) {
        this.QrCode = QrCode;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public int getCreatedByID() {
        return CreatedByID;
    }

    public void setCreatedByID(int CreatedByID) {
        this.CreatedByID = CreatedByID;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String DateModified) {
        this.DateModified = DateModified;
    }

    public int getModifiedByID() {
        return ModifiedByID;
    }

    public void setModifiedByID(int ModifiedByID) {
        this.ModifiedByID = ModifiedByID;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String VisitName) {
        this.VisitName = VisitName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    /**
     * remark starts null and stays null until set, unlike the int fields, which start at 0.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
