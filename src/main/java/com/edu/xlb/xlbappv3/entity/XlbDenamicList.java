/*
 * Read-only entry of a Target int and four strings (Title, CreatedBy, DateCreated, ImgPath), with
 * getters only.
 */
package com.edu.xlb.xlbappv3.entity;

public class XlbDenamicList {
    private int Target;
    private String Title;
    private String CreatedBy;
    private String DateCreated;
    private String ImgPath;

    public int getTarget() {
        return Target;
    }

    public String getTitle() {
        return Title;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public String getImgPath() {
        return ImgPath;
    }
}
