/*
 * Holds a school ID and a user ID, both as strings, so numeric IDs must be converted by the
 * caller; setters store values unchecked.
 */
package com.edu.xlb.xlbappv3.entity;

public class GetClassEntity
{
    private String SchoolID;
    private String UserID;

    public void setSchoolID(String SchoolID){
        this.SchoolID = SchoolID;
    }
    public String getSchoolID(){
        return SchoolID;
    }
    public void setUserID(String UserID){
        this.UserID = UserID;
    }
    public String getUserID(){
        return UserID;
    }
}
