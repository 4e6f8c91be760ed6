package com.edu.xlb.xlbappv3.entity;

/** One author of a children work, sent in authorJson. */
public class StudentsBean {
    private int StudentId;
    private String StudentName;

    public void setStudentId(int StudentId) {
        this.StudentId = StudentId;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }
}
