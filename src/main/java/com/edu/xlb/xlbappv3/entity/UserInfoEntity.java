/*
 * Represents a user profile that is Serializable and is also mapped by xUtils to a local table
 * named UserInfo. Twelve fields carry @Column and are stored there, keyed by ID under the column
 * name id. The remaining fields exist only on the object and stay at their defaults when a row is
 * read back. Every accessor is a direct read or write with no conversion or checks, so strings
 * keep whatever form they arrive in. The sType field and its accessors sit after the other setters
 * but behave like the rest.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * autoGen false on the key means the database never assigns ID; an object saved without setting it
 * uses 0, so two such objects would share one key.
 */
@Table(name = "UserInfo")
public class UserInfoEntity implements Serializable {
    @Column(autoGen = false, isId = true, name = "id")
    private int ID;
    @Column(name = "Name")
    private String Name;
    @Column(name = "Sex")
    private String Sex;
    @Column(name = "Brithdate")
    private String Brithdate;
    @Column(name = "Mobile")
    private String Mobile;
    @Column(name = "Postion")
    private String Postion;
    private String LoginID;
    private String LoginPW;
    private String Addr;
    private String BornAddr;
    private String DateCreated;
    private String CreatedBy;
    private String DateModified;
    private String ModifiedBy;
    private String IDCardNo;
    @Column(name = "Master")
    private String Master;
    /**
     * DepartMent through DeletedBy are likewise object-only; UserType reads 0 when it was never
     * set.
     */
    private String DepartMent;
    private String Note;
    private String Code;
    private int UserType;
    private String DateDeleted;
    private String DeletedBy;
    @Column(name = "HeadImgUrl")
    private String HeadImgUrl;
    /**
     * The two OtherImg fields and IDCardImg are not columns, unlike HeadImgUrl just above.
     */
    private String OtherImg2;
    private String OtherImg1;
    private String IDCardImg;
    @Column(name = "Company")
    private String Company;
    /**
     * CompanyID and Company are stored as separate columns, and nothing here keeps them consistent
     * with each other.
     */
    @Column(name = "CompanyID")
    private int CompanyID;
    private String Graduation_Date;
    private String Major;
    private String Graduation_School;
    private String Educational_Attainment;
    private String Marital_Status;
    private String Nationality;
    private String Family_Member;
    private String Exigence_Contact;
    private String Exigence_Contact_Phone;
    private String OtherID1;
    private String OtherID2;
    /**
     * ex_SetUI is a stored column; as an int, it is 0 in any row saved without a value.
     */
    @Column(name = "ex_SetUI")
    private int ex_SetUI;

    public int getEx_SetUI() {
        return ex_SetUI;
    }

    public void setEx_SetUI(int ex_SetUI) {
        this.ex_SetUI = ex_SetUI;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    /**
     * The parameter is lowercase while the field is CompanyID, so the unqualified assignment still
     * targets the field.
     */
    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    /**
     * Setters from here on store each argument unchanged, with no validation, trimming or null
     * checks.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public void setBrithdate(String Brithdate) {
        this.Brithdate = Brithdate;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setPostion(String Postion) {
        this.Postion = Postion;
    }

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }

    public void setLoginPW(String LoginPW) {
        this.LoginPW = LoginPW;
    }

    public void setAddr(String Addr) {
        this.Addr = Addr;
    }

    public void setBornAddr(String BornAddr) {
        this.BornAddr = BornAddr;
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

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public void setMaster(String Master) {
        this.Master = Master;
    }

    public void setDepartMent(String DepartMent) {
        this.DepartMent = DepartMent;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public void setDateDeleted(String DateDeleted) {
        this.DateDeleted = DateDeleted;
    }

    public void setDeletedBy(String DeletedBy) {
        this.DeletedBy = DeletedBy;
    }

    public void setHeadImgUrl(String HeadImgUrl) {
        this.HeadImgUrl = HeadImgUrl;
    }

    public void setOtherImg2(String OtherImg2) {
        this.OtherImg2 = OtherImg2;
    }

    public void setOtherImg1(String OtherImg1) {
        this.OtherImg1 = OtherImg1;
    }

    public void setIDCardImg(String IDCardImg) {
        this.IDCardImg = IDCardImg;
    }

    public void setCompany(String Company) {
        this.Company = Company;
    }

    public void setGraduation_Date(String Graduation_Date) {
        this.Graduation_Date = Graduation_Date;
    }

    public void setMajor(String Major) {
        this.Major = Major;
    }

    public void setGraduation_School(String Graduation_School) {
        this.Graduation_School = Graduation_School;
    }

    public void setEducational_Attainment(String Educational_Attainment) {
        this.Educational_Attainment = Educational_Attainment;
    }

    public void setMarital_Status(String Marital_Status) {
        this.Marital_Status = Marital_Status;
    }

    public void setNationality(String Nationality) {
        this.Nationality = Nationality;
    }

    public void setFamily_Member(String Family_Member) {
        this.Family_Member = Family_Member;
    }

    public void setExigence_Contact(String Exigence_Contact) {
        this.Exigence_Contact = Exigence_Contact;
    }

    public void setExigence_Contact_Phone(String Exigence_Contact_Phone) {
        this.Exigence_Contact_Phone = Exigence_Contact_Phone;
    }

    public void setOtherID1(String OtherID1) {
        this.OtherID1 = OtherID1;
    }

    public void setOtherID2(String OtherID2) {
        this.OtherID2 = OtherID2;
    }

    /**
     * sType is the twelfth stored column even though it is declared late; its accessors are
     * setSType and getSType, so bean-style tools see the property as SType.
     */
    @Column(name = "sType")
    private String sType;
    public void setSType(String sType) {
        this.sType = sType;
    }

    /**
     * Getters return the stored values directly, so fields that are not columns return null or 0
     * on a bean read back from the table.
     */
    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getSex() {
        return Sex;
    }

    public String getBrithdate() {
        return Brithdate;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPostion() {
        return Postion;
    }

    public String getLoginID() {
        return LoginID;
    }

    /**
     * LoginPW is returned as stored, in whatever form the setter received it.
     */
    public String getLoginPW() {
        return LoginPW;
    }

    public String getAddr() {
        return Addr;
    }

    public String getBornAddr() {
        return BornAddr;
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

    public String getIDCardNo() {
        return IDCardNo;
    }

    public String getMaster() {
        return Master;
    }

    public String getDepartMent() {
        return DepartMent;
    }

    public String getNote() {
        return Note;
    }

    public String getCode() {
        return Code;
    }

    /**
     * UserType is an int, so an unset value and an explicit 0 look the same to callers.
     */
    public int getUserType() {
        return UserType;
    }

    public String getDateDeleted() {
        return DateDeleted;
    }

    public String getDeletedBy() {
        return DeletedBy;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public String getOtherImg2() {
        return OtherImg2;
    }

    public String getOtherImg1() {
        return OtherImg1;
    }

    public String getIDCardImg() {
        return IDCardImg;
    }

    public String getCompany() {
        return Company;
    }

    public String getGraduation_Date() {
        return Graduation_Date;
    }

    public String getMajor() {
        return Major;
    }

    public String getGraduation_School() {
        return Graduation_School;
    }

    public String getEducational_Attainment() {
        return Educational_Attainment;
    }

    public String getMarital_Status() {
        return Marital_Status;
    }

    public String getNationality() {
        return Nationality;
    }

    public String getFamily_Member() {
        return Family_Member;
    }

    public String getExigence_Contact() {
        return Exigence_Contact;
    }

    public String getExigence_Contact_Phone() {
        return Exigence_Contact_Phone;
    }

    public String getOtherID1() {
        return OtherID1;
    }

    public String getOtherID2() {
        return OtherID2;
    }

    /**
     * Returns sType as set through setSType or as read from its column.
     */
    public String getSType() {
        return sType;
    }
}
