/*
 * Holds one photo album as read-only values: its name, school and class ids, class name, cover
 * image, description, the names of who created and last modified it, and its picture count. Only
 * getters exist, so nothing outside this class can change a loaded album.
 */
package com.edu.xlb.xlbappv3.entity;

public class AlbumBean {
    private int ID;
    private String Name;
    private int SchoolID;
    private int ClassID;
    private String ClassName;
    private String CoverImg;
    private String Descri;
    private String CreatedBy;
    private String ModifiedBy;
    private int PicCount;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public int getClassID() {
        return ClassID;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public String getDescri() {
        return Descri;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public int getPicCount() {
        return PicCount;
    }
}
