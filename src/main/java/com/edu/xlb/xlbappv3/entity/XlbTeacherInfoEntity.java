/*
 * Holds one staff profile as a flat, mutable bean with one private field per attribute and a
 * matching getter and setter. Accessors pass values in and out unchanged, with no validation,
 * trimming or conversion, so ints default to 0 and strings to null until set. Age, CompanyID, ID
 * and UserType are ints, while dates, height and identifiers such as LoginID and RFIDNO are
 * strings. The class implements Serializable, so a whole profile can be serialized as one object,
 * including when it sits in the teaInfo field of XlbTeacherListEntity.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class XlbTeacherInfoEntity implements Serializable{
    /**
     * Addr : 居住地
     * BornAddr : 出生地
     * Brithdate : 出生日期
     * Code : 业务操作码
     * Company : 所属公司
     * CompanyID : 所属公司ID
     * CreatedBy : 创建人
     * DateCreated : 创建日期
     * DateDeleted : 删除日期
     * DateModified : 修改日期
     * DeletedBy : 删除者
     * DepartMent : 所属部门
     * Educational_Attainment : 学历
     * Exigence_Contact : 紧急联系人
     * Exigence_Contact_Phone : 紧急联系电话
     * Family_Member : 家庭成员
     * Graduation_Date : 毕业日期
     * Graduation_School : 毕业学校
     * HeadImgUrl :  头像
     * Height : 身高
     * ID : 自动增长ID
     * IDCardImg : 身份证照片
     * IDCardNo : 身份证号
     * LoginID : 登录ID
     * LoginPW : 登录密码
     * Major : 主修专业
     * Marital_Status : 婚姻状况
     * Master : 特长
     * Mobile : 手机
     * ModifiedBy : 修改者
     * Name : 真实姓名
     * Nationality : 民族
     * Note : 注释
     * OtherID1 : 其他证件1
     * OtherID2 : 其他证件2
     * OtherImg1 : 其他证件图片1
     * OtherImg2 : 其他证件图片2
     * Postion : 职务
     * RFIDNO : 员工唯一编号
     * Sex : 性别
     * sType : 员工类型
     * UserType : 员工身份
     */

    private String Addr;
    /**
     * Age is the one field with no entry in the list above. It is a plain int that defaults to 0.
     */
    private int Age;
    private String BornAddr;
    /**
     * The spelling Brithdate is used in both the field and its accessors, so callers must use
     * getBrithdate and setBrithdate.
     */
    private String Brithdate;
    private String Code;
    private String Company;
    /**
     * CompanyID is an int kept apart from the Company text. Setting one does not update the other,
     * so they can disagree.
     */
    private int CompanyID;
    private String CreatedBy;
    /**
     * DateCreated, DateDeleted and DateModified are plain strings. Nothing here parses them or
     * checks that one comes before another.
     */
    private String DateCreated;
    private String DateDeleted;
    private String DateModified;
    private String DeletedBy;
    private String DepartMent;
    private String Educational_Attainment;
    private String Exigence_Contact;
    private String Exigence_Contact_Phone;
    private String Family_Member;
    private String Graduation_Date;
    private String Graduation_School;
    private String HeadImgUrl;
    /**
     * Height is a String, so its units and number format are whatever text was stored.
     */
    private String Height;
    /**
     * ID is an int, separate from the string identifiers LoginID and RFIDNO. The three are set
     * independently and are never cross-checked.
     */
    private int ID;
    private String IDCardImg;
    private String IDCardNo;
    private String LoginID;
    private String LoginPW;
    private String Major;
    private String Marital_Status;
    private String Master;
    private String Mobile;
    private String ModifiedBy;
    private String Name;
    private String Nationality;
    private String Note;
    private String OtherID1;
    private String OtherID2;
    private String OtherImg1;
    private String OtherImg2;
    /**
     * The spelling Postion is used in both the field and its accessors.
     */
    private String Postion;
    private String RFIDNO;
    private String Sex;
    /**
     * sType is a String while UserType is an int. They are independent fields, and neither is
     * derived from the other.
     */
    private String sType;
    private int UserType;

    public String getAddr() {
        return Addr;
    }

    /**
     * Setters like this one assign without this. because the lower-case parameter does not shadow
     * the capitalised field. If a parameter is renamed to match its field exactly, the assignment
     * needs this., or the parameter is assigned to itself and the field stays unchanged.
     */
    public void setAddr(String addr) {
        Addr = addr;
    }

    /**
     * Returns the stored age, which is never recalculated from Brithdate. The two can disagree if
     * only one of them is updated.
     */
    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getBornAddr() {
        return BornAddr;
    }

    public void setBornAddr(String bornAddr) {
        BornAddr = bornAddr;
    }

    public String getBrithdate() {
        return Brithdate;
    }

    public void setBrithdate(String brithdate) {
        Brithdate = brithdate;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public String getDateDeleted() {
        return DateDeleted;
    }

    public void setDateDeleted(String dateDeleted) {
        DateDeleted = dateDeleted;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }

    public String getDeletedBy() {
        return DeletedBy;
    }

    public void setDeletedBy(String deletedBy) {
        DeletedBy = deletedBy;
    }

    /**
     * The internal capital M in DepartMent is kept in the accessor names.
     */
    public String getDepartMent() {
        return DepartMent;
    }

    public void setDepartMent(String departMent) {
        DepartMent = departMent;
    }

    public String getEducational_Attainment() {
        return Educational_Attainment;
    }

    public void setEducational_Attainment(String educational_Attainment) {
        Educational_Attainment = educational_Attainment;
    }

    public String getExigence_Contact() {
        return Exigence_Contact;
    }

    public void setExigence_Contact(String exigence_Contact) {
        Exigence_Contact = exigence_Contact;
    }

    /**
     * The contact phone is a String, so leading zeros, plus signs and separators are kept exactly
     * as given.
     */
    public String getExigence_Contact_Phone() {
        return Exigence_Contact_Phone;
    }

    public void setExigence_Contact_Phone(String exigence_Contact_Phone) {
        Exigence_Contact_Phone = exigence_Contact_Phone;
    }

    public String getFamily_Member() {
        return Family_Member;
    }

    public void setFamily_Member(String family_Member) {
        Family_Member = family_Member;
    }

    public String getGraduation_Date() {
        return Graduation_Date;
    }

    public void setGraduation_Date(String graduation_Date) {
        Graduation_Date = graduation_Date;
    }

    public String getGraduation_School() {
        return Graduation_School;
    }

    public void setGraduation_School(String graduation_School) {
        Graduation_School = graduation_School;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        HeadImgUrl = headImgUrl;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public int getID() {
        return ID;
    }

    /**
     * Here the parameter has the same name as the field, so this.ID is required. Without it the
     * parameter would be assigned to itself and the field would keep its old value.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getIDCardImg() {
        return IDCardImg;
    }

    public void setIDCardImg(String IDCardImg) {
        this.IDCardImg = IDCardImg;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getLoginPW() {
        return LoginPW;
    }

    public void setLoginPW(String loginPW) {
        LoginPW = loginPW;
    }

    public String getMajor() {
        return Major;
    }

    public void setMajor(String major) {
        Major = major;
    }

    public String getMarital_Status() {
        return Marital_Status;
    }

    public void setMarital_Status(String marital_Status) {
        Marital_Status = marital_Status;
    }

    public String getMaster() {
        return Master;
    }

    public void setMaster(String master) {
        Master = master;
    }

    /**
     * Mobile is a String like the contact phone, so its digits and formatting are stored as given.
     */
    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getOtherID1() {
        return OtherID1;
    }

    public void setOtherID1(String otherID1) {
        OtherID1 = otherID1;
    }

    public String getOtherID2() {
        return OtherID2;
    }

    public void setOtherID2(String otherID2) {
        OtherID2 = otherID2;
    }

    public String getOtherImg1() {
        return OtherImg1;
    }

    public void setOtherImg1(String otherImg1) {
        OtherImg1 = otherImg1;
    }

    public String getOtherImg2() {
        return OtherImg2;
    }

    public void setOtherImg2(String otherImg2) {
        OtherImg2 = otherImg2;
    }

    public String getPostion() {
        return Postion;
    }

    public void setPostion(String postion) {
        Postion = postion;
    }

    public String getRFIDNO() {
        return RFIDNO;
    }

    public void setRFIDNO(String RFIDNO) {
        this.RFIDNO = RFIDNO;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    /**
     * The accessor names use a lower-case s after get and set (getsType and setsType), matching
     * the field sType rather than the usual capitalisation.
     */
    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public int getUserType() {
        return UserType;
    }

    /**
     * UserType is stored with no range check, so any int, including 0 or a negative number, is
     * kept.
     */
    public void setUserType(int userType) {
        UserType = userType;
    }
}
