/*
 * Holds one record as a mix of public fields and matching getters and setters. Both routes use the
 * same storage, so a value written directly to a field is what its getter returns. Several fields
 * are declared below the accessors that use them, which Java allows. Equality depends on shortDate
 * alone.
 */
package com.edu.xlb.xlbappv3.entity;

public class AttenListTemp {
    /**
     * Fields are public and capitalised as written; renaming one changes its key for any
     * name-based serializer and breaks any code that reads it directly.
     */
    public int ID;
    public String ImgPath;
    public String UserType;
    public String IDCard;
    public String DatetimeAttened;
    public String DeviceId;
    public String UserName;
    public int UserID;
    public int SchoolID;
    public int ClassID;
    public String Name;
    public String ClassName;
    /**
     * iDTChecked (int) and DTChecked (String) are separate fields; setting one never updates the
     * other.
     */
    public int iDTChecked;
    public String DTChecked;

    public int getStudentID() {
        return StudentID;
    }

    public void setStudentID(int studentID) {
        StudentID = studentID;
    }

    public int StudentID;
    /**
     * Private, unlike its neighbours, so it can be reached only through getSelectDate and
     * setSelectDate.
     */
    private String selectDate;//查询的时间段

    /**
     * No-arg constructor that leaves every int at 0 and every String at null.
     */
    public AttenListTemp(){

    }
    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String imgPath) {
        ImgPath = imgPath;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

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

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getDatetimeAttened() {
        return DatetimeAttened;
    }

    public void setDatetimeAttened(String datetimeAttened) {
        DatetimeAttened = datetimeAttened;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    /**
     * shortDate is the only field equals looks at; it must be non-null on the receiver before
     * equals runs, because getShortDate().equals(...) dereferences it.
     */
    public String shortDate;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getDTChecked() {
        return DTChecked;
    }

    public void setDTChecked(String DTChecked) {
        this.DTChecked = DTChecked;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    /**
     * Accessor names keep the field's lowercase prefix, as in getbUploaded, getiType, getsType and
     * getiDTChecked.
     */
    public int getbUploaded() {
        return bUploaded;
    }

    public void setbUploaded(int bUploaded) {
        this.bUploaded = bUploaded;
    }

    public int getiDTChecked() {
        return iDTChecked;
    }

    public void setiDTChecked(int iDTChecked) {
        this.iDTChecked = iDTChecked;
    }
    public int bUploaded;
    public String DeviceName;
    public String CreatedBy;
    public String sType;
    public int iType;

    /**
     * Two records are equal when their shortDate strings are equal, whatever their other fields
     * hold; for example, records with IDs 3 and 7 but the same shortDate compare equal.
     */
    @Override
    public boolean equals(Object object) {
        AttenListTemp dataAttenlist = (AttenListTemp)object;
        return this.getShortDate().equals(dataAttenlist.getShortDate());
    }
}
