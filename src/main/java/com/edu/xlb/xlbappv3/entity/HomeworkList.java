/*
 * Works in both directions: getters read a loaded homework or food entry, while setters fill the
 * fields to send. SchoolName, ClassName, Type, EndDT, TimeSpan, CreatedByID and CreatedBy can only
 * be set, and UserName, HeadUrl and UFInfo can only be read. So the values a reader sees differ
 * from the values a sender fills. Attachments are a list of path and name pairs.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** A homework or food entry (GetActivityCurWeek); also the sJson when publishing one. */
public class HomeworkList {
    private int ID;
    private int SchoolID;
    private String SchoolName;
    private int ClassID;
    private String ClassName;
    private int CourseID;
    private String Title;
    private String Contents;
    private String Type;
    private String StartDT;
    private String EndDT;
    private String TimeSpan;
    private int CreatedByID;
    private String CreatedBy;
    private String UserName;
    private String HeadUrl;
    /**
     * UFInfo has no setter, so an entry created with new and filled through the setters keeps
     * UFInfo null.
     */
    private List<UFInfoBean> UFInfo;

    public int getID() {
        return ID;
    }

    /**
     * ID, SchoolID, ClassID, CourseID, Title, Contents and StartDT have both a getter and a
     * setter, so a loaded entry can be edited and then sent again.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getCourseID() {
        return CourseID;
    }

    public void setCourseID(int CourseID) {
        this.CourseID = CourseID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String Contents) {
        this.Contents = Contents;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getStartDT() {
        return StartDT;
    }

    public void setStartDT(String StartDT) {
        this.StartDT = StartDT;
    }

    public void setEndDT(String EndDT) {
        this.EndDT = EndDT;
    }

    public void setTimeSpan(String TimeSpan) {
        this.TimeSpan = TimeSpan;
    }

    public void setCreatedByID(int CreatedByID) {
        this.CreatedByID = CreatedByID;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getUserName() {
        return UserName;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public List<UFInfoBean> getUFInfo() {
        return UFInfo;
    }

    public static class UFInfoBean {
        private String Path;
        private String Name;

        public String getPath() {
            return Path;
        }

        public String getName() {
            return Name;
        }
    }
}
