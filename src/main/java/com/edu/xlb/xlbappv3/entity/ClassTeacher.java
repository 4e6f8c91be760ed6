package com.edu.xlb.xlbappv3.entity;

/** A course of a class on a day (course/classteacher.json); ID is the course history id. */
public class ClassTeacher {
    private int ID;
    private String CourseName;
    private String TeacherName;
    private int TimeNodeId;
    private String TimeNodeName;

    public int getID() {
        return ID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public int getTimeNodeId() {
        return TimeNodeId;
    }

    public String getTimeNodeName() {
        return TimeNodeName;
    }
}
