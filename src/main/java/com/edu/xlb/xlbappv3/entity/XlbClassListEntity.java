package com.edu.xlb.xlbappv3.entity;

public class XlbClassListEntity {
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
