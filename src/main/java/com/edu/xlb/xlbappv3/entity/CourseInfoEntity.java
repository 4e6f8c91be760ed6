/*
 * Maps one activity row of the xUtils CourseInfo table. Annotated fields become columns with the
 * given names, and ID is the primary key, supplied by the caller rather than generated. CaredByID,
 * DateCreated and UFInfo have no column. Entries sort by time span and then by start time, and two
 * entries are equal exactly when their IDs match.
 */
package com.edu.xlb.xlbappv3.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/** An activity entry (course or food) of a week; the course table caches the week in the DB. */
@Table(name = "CourseInfo")
public class CourseInfoEntity implements Comparable<CourseInfoEntity> {
    @Column(name = "id", isId = true, autoGen = false)
    private int ID;
    @Column(name = "SchoolID")
    private int SchoolID;
    @Column(name = "ClassID")
    private int ClassID;
    @Column(name = "Type")
    private String Type;
    @Column(name = "Title")
    private String Title;
    @Column(name = "Contents")
    private String Contents;
    @Column(name = "StartDT")
    private String StartDT;
    @Column(name = "EndDT")
    private String EndDT;
    @Column(name = "TimeSpan")
    private String TimeSpan;
    /** 上周/本周/下周; read directly by the course and food screens. */
    @Column(name = "Flag")
    public String Flag;
    private int CaredByID;
    private String DateCreated;
    private List<UFInfoEntity> UFInfo;

    public int getID() {
        return ID;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public void setType(String Type) {
        this.Type = Type;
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

    public String getStartDT() {
        return StartDT;
    }

    public void setStartDT(String StartDT) {
        this.StartDT = StartDT;
    }

    public String getEndDT() {
        return EndDT;
    }

    public String getTimeSpan() {
        return TimeSpan;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public void setCaredByID(int CaredByID) {
        this.CaredByID = CaredByID;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public List<UFInfoEntity> getUFInfo() {
        return UFInfo;
    }

    /** Orders by time span, then by start time, so that a table fills row by row. */
    @Override
    public int compareTo(CourseInfoEntity another) {
        // Example: TimeSpan 'A' against 'B' decides at once with a negative result. When both
        // spans are 'A', StartDT decides, and when both fields are equal the result is 0.
        int c = compare(TimeSpan, another.TimeSpan);
        return c != 0 ? c : compare(StartDT, another.StartDT);
    }

    /**
     * Null-safe string order: null sorts before any non-null value and two nulls are equal.
     * Otherwise this uses plain String.compareTo, which is lexicographic by char, so '10' sorts
     * before '9'.
     */
    private static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    /** Only ID is compared, so a course the server lists twice is added once. */
    @Override
    public boolean equals(Object obj) {
        // A null or an object of another type is never equal. Because only the ID is checked, two
        // entries with different titles but the same ID count as the same entry.
        return obj instanceof CourseInfoEntity && ID == ((CourseInfoEntity) obj).ID;
    }

    public static class UFInfoEntity {
        private String Path;
        private String Name;
        private int SchoolID;

        public String getPath() {
            return Path;
        }

        public String getName() {
            return Name;
        }

        public int getSchoolID() {
            return SchoolID;
        }
    }
}
