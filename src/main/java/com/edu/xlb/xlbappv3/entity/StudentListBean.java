/*
 * Read-only pair of an int id and a name, which default to 0 and null.
 */
package com.edu.xlb.xlbappv3.entity;

public class StudentListBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
