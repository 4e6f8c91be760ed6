package com.edu.xlb.xlbappv3.entity;

/** A student's attendance today; iType -1 absent, 2 on leave, 0/1 present. */
public class TeaAttenEntity {
    private int ID;
    private String Name;
    private String Sex;
    private String HeadImg;
    public int iType;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getSex() {
        return Sex;
    }

    public String getHeadImg() {
        return HeadImg;
    }
}
