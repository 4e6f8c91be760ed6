/*
 * Holds one new-student registration: the student's name, sex, age, weight, height, contact,
 * mobile and address are only read, while Status, DateCreated and SchoolID can be set. It is
 * Serializable, so a whole record can be passed through an Intent or Bundle. The setters let a
 * caller change the status and fill in the date and school before the record leaves the app.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

/** A new-student registration; sent back whole (as sJson) to change its Status. */
public class GetStudentRegisterList implements Serializable {
    /** Not read here, but goes back to the server with the record. */
    private int ID;
    private String Name;
    private String Sex;
    /**
     * Age is an int, while Weight and Height are kept as unparsed text.
     */
    private int Age;
    private String Weight;
    private String Height;
    private String Contacts;
    private String Mobile;
    private String Addr;
    private String Status;
    private String DateCreated;
    private int SchoolID;

    public String getName() {
        return Name;
    }

    public String getSex() {
        return Sex;
    }

    public int getAge() {
        return Age;
    }

    public String getWeight() {
        return Weight;
    }

    public String getHeight() {
        return Height;
    }

    public String getContacts() {
        return Contacts;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getAddr() {
        return Addr;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }
}
