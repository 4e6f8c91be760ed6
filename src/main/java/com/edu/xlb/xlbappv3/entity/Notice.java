/*
 * Carries one notice: its ID, class and school IDs, a user type and ID, read and confirm markers
 * as ints, titles, a title picture and an inner picture string, author, type, link, creator and
 * modifier names and IDs, an order index, enable and top flags as text, and creation, publication,
 * modification and expiry dates. All fields are private and reached only through plain
 * getter/setter pairs that store what they are given. Two date fields, PubliceDate and
 * DateModified, are typed Object while the other dates are String, so their contents can be of any
 * type.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class Notice implements Serializable{

    /**
     * Int fields default to 0 when never set, so an unset ClassID, ifread or ifconfirm reads the
     * same as an explicit 0.
     */
    private int ClassID;

    private String sFrom;
    private int userType;
    private int userId;
    /**
     * ifread and ifconfirm are independent ints. Nothing here limits them to 0 and 1 or links one
     * to the other.
     */
    private int ifread;
    private int ifconfirm;
    private int CreatedByID;
    private String CreatedBy;
    private String ModifiedBy;
    private int ModifiedByID;
    private int ID;
    private int SchoolID;
    private String SchoolName;
    private String ShortTitle;
    private String Title;
    private String TitlePic;
    private String Author;
    private String Type;
    private String ClickLink;
    private String DateCreated;
    /**
     * Typed Object, unlike DateCreated and ExpiryDate, so a caller must check the runtime type
     * before casting. Because the class is Serializable, Java serialization of a Notice throws
     * NotSerializableException if this field holds a value that is not Serializable; the same
     * holds for DateModified.
     */
    private Object PubliceDate;
    private String bEnable;
    private int OrderIndex;
    private Object DateModified;
    private String bTop;
    private String ExpiryDate;
    private String InnerPic;

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }



    /**
     * Accessors for sFrom, bEnable and bTop capitalize the letter after get, as in getSFrom,
     * unlike NewsLineTemp's getsFrom.
     */
    public String getSFrom() {
        return sFrom;
    }

    public void setSFrom(String sFrom) {
        this.sFrom = sFrom;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIfread() {
        return ifread;
    }

    public void setIfread(int ifread) {
        this.ifread = ifread;
    }

    public int getIfconfirm() {
        return ifconfirm;
    }

    public void setIfconfirm(int ifconfirm) {
        this.ifconfirm = ifconfirm;
    }

    public int getCreatedByID() {
        return CreatedByID;
    }

    public void setCreatedByID(int CreatedByID) {
        this.CreatedByID = CreatedByID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }

    public int getModifiedByID() {
        return ModifiedByID;
    }

    public void setModifiedByID(int ModifiedByID) {
        this.ModifiedByID = ModifiedByID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public String getShortTitle() {
        return ShortTitle;
    }

    public void setShortTitle(String ShortTitle) {
        this.ShortTitle = ShortTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTitlePic() {
        return TitlePic;
    }

    public void setTitlePic(String TitlePic) {
        this.TitlePic = TitlePic;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getClickLink() {
        return ClickLink;
    }

    public void setClickLink(String ClickLink) {
        this.ClickLink = ClickLink;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    /**
     * Returns whatever object was stored, or null if it was never set; callers must not assume a
     * String.
     */
    public Object getPubliceDate() {
        return PubliceDate;
    }

    public void setPubliceDate(Object PubliceDate) {
        this.PubliceDate = PubliceDate;
    }

    public String getBEnable() {
        return bEnable;
    }

    public void setBEnable(String bEnable) {
        this.bEnable = bEnable;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(int OrderIndex) {
        this.OrderIndex = OrderIndex;
    }

    public Object getDateModified() {
        return DateModified;
    }

    public void setDateModified(Object DateModified) {
        this.DateModified = DateModified;
    }

    public String getBTop() {
        return bTop;
    }

    public void setBTop(String bTop) {
        this.bTop = bTop;
    }

    /**
     * ExpiryDate is held as text and never compared to any clock here, so any expiry check must
     * parse it on the caller's side.
     */
    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String ExpiryDate) {
        this.ExpiryDate = ExpiryDate;
    }



    public String getInnerPic() {
        return InnerPic;
    }

    public void setInnerPic(String InnerPic) {
        this.InnerPic = InnerPic;
    }


}
