/*
 * A write-only request object: three setters fill the user id, name and relation name, and no
 * getter reads them back.
 */
package com.edu.xlb.xlbappv3.entity;

/** sJson of Edit_User_Info. */
public class EditUserInfo {
    private int ID;
    private String Name;
    private String AlName;

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setAlName(String AlName) {
        this.AlName = AlName;
    }
}
