package com.edu.xlb.xlbappv3.entity;

/** One bus line stop of a student (stuline.json). */
public class ContentBean {
    private String LineName;
    private String DpName;

    public String getLineName() {
        return LineName;
    }

    public String getDpName() {
        return DpName;
    }
}
