/*
 * Family member record that xUtils maps to the FamilyInfo table, linking a name, mobile and IDCard
 * to a student, class and school by ID. Fields marked with Column are stored under the column of
 * the same name, while Note and LoginPW are kept only in the object. Accessors copy values
 * directly with no validation.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "FamilyInfo")
public class FamilyInfoEntity implements Serializable {
    @Column(name = "Name")
    private String Name;
    @Column(name = "Mobile")
    private String Mobile;
    @Column(name = "IDCard")
    private String IDCard;
    /**
     * Note has no Column annotation, so it is not written to FamilyInfo and comes back null from a
     * database read.
     */
    private String Note;
    @Column(name = "StudentID")
    private int StudentID;
    @Column(name = "ClassID")
    private int ClassID;
    @Column(name = "alName")
    private String alName;
    @Column(name = "cImg")
    private String cImg;
    @Column(name = "SchoolID")
    private int SchoolID;
    @Column(name = "StudentName")
    private String StudentName;
    /**
     * LoginPW is likewise unmapped: it exists only on the in-memory object and in its Java
     * serialized form.
     */
    private String LoginPW;
    /**
     * ID is the primary key with autoGen false, so the caller must assign it with setID before
     * saving; otherwise the default 0 is used as a real key.
     */
    @Column(name = "ID",isId = true,autoGen = false)// 主键
    private int ID;

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setStudentID(int StudentID) {
        this.StudentID = StudentID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public void setAlName(String alName) {
        this.alName = alName;
    }

    public void setCImg(String cImg) {
        this.cImg = cImg;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public void setLoginPW(String LoginPW) {
        this.LoginPW = LoginPW;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getNote() {
        return Note;
    }

    public String getMobile() {
        return Mobile;
    }

    public int getStudentID() {
        return StudentID;
    }

    public int getClassID() {
        return ClassID;
    }

    public String getAlName() {
        return alName;
    }

    public String getCImg() {
        return cImg;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getLoginPW() {
        return LoginPW;
    }

    public String getIDCard() {
        return IDCard;
    }

    public int getSchoolID() {
        return SchoolID;
    }
}
