/*
 * Read-only pair of an int ID and a Name, with uppercase field names.
 */
package com.edu.xlb.xlbappv3.entity;

public class TeacherListBan {
    private int ID;
    private String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
