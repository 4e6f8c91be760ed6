package com.edu.xlb.xlbappv3.entity;

/** sJson of the feed request (getWhatsUpV2). */
public class DynamichttpBean {
    private int UserID;
    private int Role;

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setRole(int Role) {
        this.Role = Role;
    }
}
