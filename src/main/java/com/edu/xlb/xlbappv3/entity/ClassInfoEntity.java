/*
 * Class record that the xUtils database layer maps to the ClassInfo table: fields marked with
 * Column become table columns, ID is the primary key, and the rest travel only in memory or
 * through Java serialization. Getters and setters copy values straight through, and equals treats
 * two records as the same class when their IDs match.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ClassInfo")
public class ClassInfoEntity implements Serializable {
    @Column(name = "SchoolID")
    private int SchoolID;
    /**
     * autoGen is false, so the database does not assign this key; ID must be set with setID before
     * the record is saved, and two records sharing an ID map to the same key.
     */
    @Column(name = "id",isId = true,autoGen = false)// 主键
    private int ID;
    @Column(name = "SchoolName")
    private String SchoolName;
    @Column(name = "Name")
    private String Name;
    @Column(name = "Status")
    private String Status;
    /**
     * From here through DateEnd the fields carry no Column annotation, so xUtils does not store
     * them in ClassInfo and a record read back from the table leaves them null.
     */
    private String Feature;
    private String Note;
    private String DateCreated;
    private String DateModified;
    private String CreatedBy;
    private String ModifiedBy;
    private String DateExpire;
    private String DateBegin;
    private String DateEnd;
    /**
     * Master, MasterID, Code and MasterPhone are mapped again, each to a column of the same name.
     */
    @Column(name = "Master")
    private String Master;
    @Column(name = "MasterID")
    private int MasterID;
    @Column(name = "Code")
    private String Code;
    @Column(name = "MasterPhone")
    private String MasterPhone;

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setDateExpire(String DateExpire) {
        this.DateExpire = DateExpire;
    }

    public void setDateBegin(String DateBegin) {
        this.DateBegin = DateBegin;
    }

    public void setDateEnd(String DateEnd) {
        this.DateEnd = DateEnd;
    }

    public void setMaster(String Master) {
        this.Master = Master;
    }

    public void setMasterID(int MasterID) {
        this.MasterID = MasterID;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setMasterPhone(String MasterPhone) {
        this.MasterPhone = MasterPhone;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setFeature(String Feature) {
        this.Feature = Feature;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public void setDateModified(String DateModified) {
        this.DateModified = DateModified;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getName() {
        return Name;
    }

    public String getDateExpire() {
        return DateExpire;
    }

    public String getDateBegin() {
        return DateBegin;
    }

    public String getDateEnd() {
        return DateEnd;
    }

    public String getMaster() {
        return Master;
    }

    public int getMasterID() {
        return MasterID;
    }

    public String getCode() {
        return Code;
    }

    public String getMasterPhone() {
        return MasterPhone;
    }

    public String getStatus() {
        return Status;
    }

    public String getFeature() {
        return Feature;
    }

    public String getNote() {
        return Note;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getDateModified() {
        return DateModified;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public int getID() {
        return ID;
    }

    /**
     * Only the type and ID are compared: two records with ID 7 and different names are equal, any
     * object that is not a ClassInfoEntity (including null) is unequal, and a subclass instance
     * with the same ID also passes the instanceof test.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ClassInfoEntity && ID == ((ClassInfoEntity) obj).getID();
    }
}
