/*
 * Carries eight values, ints and strings, through plain getter and setter pairs with no checks;
 * the ints default to 0 and the strings to null until set.
 */
package com.edu.xlb.xlbappv3.entity;

public class SaveStudentAttenBean {
    /**
     * ClassID : 0
     * UserID : 0
     * iType : 0
     * SchoolID : 0
     * StudentID : 0
     * UserName :
     * sType :
     * UserType :
     */

    private int ClassID;
    private int UserID;
    private int iType;
    private int SchoolID;
    private int StudentID;
    private String UserName;
    private String sType;
    private String UserType;

    /**
     * Field names start with capitals, so anything that maps by field name sees ClassID, UserID
     * and the rest exactly as written.
     */
    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    /**
     * The accessors for iType and sType keep a lowercase letter after get and set, unlike the
     * other pairs, which matters to any tool that finds properties by accessor name.
     */
    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public int getStudentID() {
        return StudentID;
    }

    public void setStudentID(int StudentID) {
        this.StudentID = StudentID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }
}
