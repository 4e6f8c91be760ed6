/*
 * Serializable value object for one uploaded file, holding a school ID, a feature, a path, a name,
 * a size and creation details; setters store values unchecked and getters return them unchanged,
 * so any conversion happens in callers.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class ChatUploadBean implements Serializable {
    private int SchoolID;
    private String Feature;
    private String Path;
    private String Name;
    /**
     * Size is a Java int, so only values up to 2,147,483,647 fit here.
     */
    private int Size;
    /**
     * DateCreated is kept as a raw string with no parsing or format check.
     */
    private String DateCreated;
    private String CreatedBy;
    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }
    public void setFeature(String Feature) {
        this.Feature = Feature;
    }
    public void setPath(String Path) {
        this.Path = Path;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    public void setSize(int Size) {
        this.Size = Size;
    }
    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }
    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public String getFeature() {
        return Feature;
    }

    public String getPath() {
        return Path;
    }

    public String getName() {
        return Name;
    }

    public int getSize() {
        return Size;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }
}
