/*
 * Write-only form holding an Id, Name, GraduationSchool, Major, Note and ModifiedBy. Callers set
 * the fields they change. Any field left unset stays null, or 0 for Id.
 */
package com.edu.xlb.xlbappv3.entity;

/** sJson of Edit_Teacher_Info. */
public class TeacherInfoBean {
    private int Id;
    private String Name;
    private String GraduationSchool;
    private String Major;
    private String Note;
    private String ModifiedBy;

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setGraduationSchool(String GraduationSchool) {
        this.GraduationSchool = GraduationSchool;
    }

    public void setMajor(String Major) {
        this.Major = Major;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }
}
