/*
 * Holds one record as private fields, each with one getter and one setter, and no validation or
 * derived values. Dates stay as Strings, and the creator and modifier are kept as int ids.
 */
package com.edu.xlb.xlbappv3.entity;

public class BlacklistBean {

    private int ID;
    private int SchoolID;
    private String Mobile;
    /**
     * The field is iType but its accessors are getIType and setIType, so JavaBeans introspection
     * sees a property named IType while field-based mapping sees iType; sType works the same way.
     */
    private int iType;
    private String sType;
    /**
     * ExpLen is an unchecked int, so any value, including 0 or a negative one, is stored as given.
     */
    private int ExpLen;
    private String QrCode;
    /**
     * DateCreated and DateModified are raw Strings; nothing here parses or orders them.
     */
    private String DateCreated;
    /**
     * CreatedByID and ModifiedByID are int ids, unlike the String CreatedBy and ModifiedBy fields
     * of the broadcast classes.
     */
    private int CreatedByID;
    private String DateModified;
    private int ModifiedByID;
    private String VisitName;
    private String HeadImg;
    private String Remark;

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

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
}
