/*
 * Holds a school id and three strings: a name, an AlName and a mobile number. It has setters and
 * no getters, so callers can fill it but cannot read values back through methods.
 */
package com.edu.xlb.xlbappv3.entity;

/** sJson of addFamily (a new family member). */
public class InviteEntity {
    private String Name;
    private String AlName;
    private String Mobile;
    private int SchoolID;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setAlName(String AlName) {
        this.AlName = AlName;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }
}
