package com.edu.xlb.xlbappv3.entity;

/** A course of the day (course/classofday.json); ID is the course history id. */
public class _SubjectBean {
    private int ID;
    private String CourseName;
    private int TimeNodeId;
    private String TimeNodeName;
    private int Present;

    public int getID() {
        return ID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public int getTimeNodeId() {
        return TimeNodeId;
    }

    public String getTimeNodeName() {
        return TimeNodeName;
    }

    public int getPresent() {
        return Present;
    }
}
