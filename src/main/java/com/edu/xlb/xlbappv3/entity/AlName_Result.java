package com.edu.xlb.xlbappv3.entity;

/** One student of a family with the family member's relation name (爸爸, 妈妈 ...). */
public class AlName_Result {
    private int StudentID;
    private String AlName;

    public int getStudentID() {
        return StudentID;
    }

    public String getAlName() {
        return AlName;
    }
}
