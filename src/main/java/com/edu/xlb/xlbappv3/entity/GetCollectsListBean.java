/*
 * Holds one collected item as read-only values: the collect record id, plus the id, title, title
 * picture and date of the publication it points to, its target, school and class, and an ifconfirm
 * flag. Each getter returns its value as stored.
 */
package com.edu.xlb.xlbappv3.entity;

public class GetCollectsListBean {
    private int id;
    private int pubId;
    private String pubTitle;
    private String pubTitlePic;
    private String pubDate;
    private int target;
    private int schoolId;
    private int classId;
    private int ifconfirm;

    public int getId() {
        return id;
    }

    public int getPubId() {
        return pubId;
    }

    public String getPubTitle() {
        return pubTitle;
    }

    public String getPubTitlePic() {
        return pubTitlePic;
    }

    public String getPubDate() {
        return pubDate;
    }

    public int getTarget() {
        return target;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getClassId() {
        return classId;
    }

    public int getIfconfirm() {
        return ifconfirm;
    }
}
