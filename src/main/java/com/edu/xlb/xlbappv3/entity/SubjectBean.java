/*
 * Read-only entry pairing a course id and name with a teacher id and name. With no setters, an
 * entry cannot be changed through methods once built.
 */
package com.edu.xlb.xlbappv3.entity;

/** A course of a class with its teacher (course/type.json). */
public class SubjectBean {
    private int courseid;
    private String coursename;
    private int teacherid;
    private String teachername;

    public int getCourseid() {
        return courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public int getTeacherid() {
        return teacherid;
    }

    public String getTeachername() {
        return teachername;
    }
}
