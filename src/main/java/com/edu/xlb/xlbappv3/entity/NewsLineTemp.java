/*
 * Carries one news item: IDs for the item, school and class, a title and short title, link and
 * picture strings, body text, author, type, source strings, creator and modifier names and IDs, an
 * order index, enable and top flags held as text, and several date strings. All fields are public,
 * and each getter/setter pair does nothing beyond reading or writing its field, so direct field
 * access and the accessors are interchangeable. The class is Serializable, and all its fields are
 * Strings or ints.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class NewsLineTemp implements Serializable{

    /**
     * Code may write these public fields directly, bypassing the setters; the result is the same
     * because the setters add no logic.
     */
    public int ID;
    public String Title;
    public String ShortTitle;
    public String ClickLink;
    public String TitlePic;
    public int SchoolID;
    public String SchoolName;
    public String Content;
    public String Author;
    public String Type;
    public String href;
    /**
     * Dates are kept as the text received. Nothing here parses or orders them, so comparing two
     * items by date means parsing these strings first.
     */
    public String DateCreated;

    /**
     * classID is the only field beyond those in PitcureEntity.NewsBean, whose field list this
     * otherwise matches one for one, with the same types.
     */
    public int classID;
    public String sFrom;
    public String InfoSource;
    public int CreatedByID;
    public String CreatedBy;
    public String ModifiedBy;
    public int ModifiedByID;
    public String PubliceDate;
    /**
     * bEnable and bTop are strings, not booleans, so a check compares text, and an unset value is
     * null rather than false.
     */
    public String bEnable;
    public int OrderIndex;
    public String DateModified;
    public String bTop;
    /**
     * DatePublish and PubliceDate are separate fields; setting one does not fill the other.
     */
    public String DatePublish;

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    /**
     * Getters for bTop, bEnable and sFrom keep the field's lower-case first letter after get, as
     * in getbTop.
     */
    public String getbTop() {
        return bTop;
    }

    public void setbTop(String bTop) {
        this.bTop = bTop;
    }

    public String getDatePublish() {
        return DatePublish;
    }

    /**
     * Where the parameter differs from the field only in case, the setter assigns to the bare
     * field name, which is unambiguous.
     */
    public void setDatePublish(String datePublish) {
        DatePublish = datePublish;
    }


    public String getInfoSource() {
        return InfoSource;
    }

    public void setInfoSource(String infoSource) {
        InfoSource = infoSource;
    }

    public int getModifiedByID() {
        return ModifiedByID;
    }

    public void setModifiedByID(int modifiedByID) {
        ModifiedByID = modifiedByID;
    }

    public int getCreatedByID() {
        return CreatedByID;
    }

    public void setCreatedByID(int createdByID) {
        CreatedByID = createdByID;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }


    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getPubliceDate() {
        return PubliceDate;
    }

    public void setPubliceDate(String publiceDate) {
        PubliceDate = publiceDate;
    }

    public String getbEnable() {
        return bEnable;
    }

    public void setbEnable(String bEnable) {
        this.bEnable = bEnable;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }


    public String getsFrom() {
        return sFrom;
    }

    public void setsFrom(String sFrom) {
        this.sFrom = sFrom;
    }




    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getShortTitle() {
        return ShortTitle;
    }

    public void setShortTitle(String shortTitle) {
        ShortTitle = shortTitle;
    }

    public String getClickLink() {
        return ClickLink;
    }

    public void setClickLink(String clickLink) {
        ClickLink = clickLink;
    }

    public String getTitlePic() {
        return TitlePic;
    }

    public void setTitlePic(String titlePic) {
        TitlePic = titlePic;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int schoolID) {
        SchoolID = schoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }
}
