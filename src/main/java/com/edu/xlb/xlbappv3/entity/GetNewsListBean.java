package com.edu.xlb.xlbappv3.entity;

/** sJson of the old news list request; ID is the paging cursor (0 = first page). */
public class GetNewsListBean {
    private int ID;
    private int SchoolID;
    private int ClassID;
    private String Type;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public void setType(String Type) {
        this.Type = Type;
    }
}
