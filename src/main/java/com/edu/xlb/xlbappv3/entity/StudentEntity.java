/*
 * Describes a student record that is Serializable and is also mapped by xUtils to a local table
 * named Student. Only the fields marked @Column are stored in that table. Every other field,
 * including the nested family list, exists only on the in-memory object. A nested FamilyInfoEntity
 * type holds each family entry and is not mapped to a table. Accessors are plain reads and writes
 * with no checks, so values are kept exactly as supplied; setSchoolID also hands back what it
 * stored.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Rows are keyed by ID with autoGen false, so the id must come from the caller or the response; an
 * unset ID is stored as 0, and two objects with the same ID address the same row.
 */
@Table(name = "Student")
public class StudentEntity implements Serializable {
    @Column(autoGen = false, isId = true, name = "ID")
    private int ID;
    @Column(name = "Name")
    private String Name;
    @Column(name = "NickName")
    private String NickName;
    @Column(name = "HeadImg")
    private String HeadImg;
    private String cImg;
    @Column(name = "Sex")
    private String Sex;
    @Column(name = "BirthDate")
    private String BirthDate;
    @Column(name = "RFIDNo")
    private String RFIDNo;
    private String Addr;
    private String Note;
    private String Code;
    private String Guardian;
    private String GuardianMobile;
    @Column(name = "ClassID")
    private int ClassID;
    @Column(name = "ClassName")
    private String ClassName;
    private String DateComeIn;
    @Column(name = "IDCard")
    private String IDCard;
    private String IDCard2;
    @Column(name = "SchoolName")
    private String SchoolName;
    @Column(name = "SchoolID")
    private int SchoolID;
    @Column(name = "ex_SetUI")
    private int ex_SetUI;

    /**
     * The column for ImgSize is named ImgSzie, so any query or raw SQL against this table must use
     * that spelling.
     */
    @Column(name = "ImgSzie")
    private int ImgSize;

    public int getImgSize() {
        return ImgSize;
    }

    public void setImgSize(int imgSize) {
        ImgSize = imgSize;
    }

    public int getEx_SetUI() {
        return ex_SetUI;
    }

    public void setEx_SetUI(int ex_SetUI) {
        this.ex_SetUI = ex_SetUI;
    }

    /**
     * Stores the list reference as given, without copying it, so later changes to the caller's
     * list show up here.
     */
    public void setFamilyInfo(List<FamilyInfoEntity> familyInfo) {
        FamilyInfo = familyInfo;
    }

    private String DateCreated;
    private String CreatedBy;
    private String DateModified;
    private String ModifiedBy;
    /**
     * The family list is not a column, so a student read back from the local table comes back with
     * this field null.
     */
    private List<FamilyInfoEntity> FamilyInfo;
    public List<FamilyInfoEntity> getFamilyInfo() {
        return FamilyInfo;
    }

    /**
     * setcImg and setCImg both write cImg; the getter is getCImg, so tools that pair accessors by
     * name link it with setCImg.
     */
    public void setcImg(String cImg) {
        this.cImg = cImg;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setCImg(String cImg) {
        this.cImg = cImg;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public void setBirthDate(String BirthDate) {
        this.BirthDate = BirthDate;
    }

    public void setRFIDNo(String RFIDNo) {
        this.RFIDNo = RFIDNo;
    }

    public void setAddr(String Addr) {
        this.Addr = Addr;
    }

    public void setHeadImg(String HeadImg) {
        this.HeadImg = HeadImg;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setGuardian(String Guardian) {
        this.Guardian = Guardian;
    }

    public void setGuardianMobile(String GuardianMobile) {
        this.GuardianMobile = GuardianMobile;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public void setDateComeIn(String DateComeIn) {
        this.DateComeIn = DateComeIn;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setIDCard2(String IDCard2) {
        this.IDCard2 = IDCard2;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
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

    public String getName() {
        return Name;
    }

    public String getNickName() {
        return NickName;
    }

    public String getCImg() {
        return cImg;
    }

    public String getSex() {
        return Sex;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public String getRFIDNo() {
        return RFIDNo;
    }

    public String getAddr() {
        return Addr;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public String getNote() {
        return Note;
    }

    public String getCode() {
        return Code;
    }

    public String getGuardian() {
        return Guardian;
    }

    public String getGuardianMobile() {
        return GuardianMobile;
    }

    public int getClassID() {
        return ClassID;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getDateComeIn() {
        return DateComeIn;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getIDCard2() {
        return IDCard2;
    }

    public String getSchoolName() {
        return SchoolName;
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

    public int getSchoolID() {
        return SchoolID;
    }

    /**
     * Unlike the other setters, this returns the value it stores; for example, setSchoolID(3) sets
     * SchoolID to 3 and returns 3.
     */
    public int setSchoolID(int schoolID) {
        SchoolID = schoolID;
        return schoolID;
    }

    /**
     * Family entries are plain in-memory objects with no table mapping; each holds StudentID and
     * ClassID values alongside its own ID.
     */
    public static class FamilyInfoEntity{
        private int ID;
        private String Name;
        private String Note;
        private String Mobile;
        private int StudentID;
        private int ClassID;
        private String alName;

        private String Path;

        public String getPath() {
            return Path;
        }

        public void setPath(String path) {
            Path = path;
        }

        private String cImg;
        private String StudentName;
        private String LoginPW;
        private String IDCard;
        private int SchoolID;

        /**
         * Setters store values as given with no checks; the int IDs default to 0 and the strings
         * to null until set.
         */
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

        /**
         * cImg here has only setCImg and getCImg, which match each other by name.
         */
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

        /**
         * Returns the entry's own SchoolID, which nothing here ties to the parent student's
         * SchoolID.
         */
        public int getSchoolID() {
            return SchoolID;
        }

    }


}
