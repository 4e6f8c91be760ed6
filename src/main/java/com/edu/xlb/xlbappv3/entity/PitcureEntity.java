/*
 * Holds one record (an ID, type, school, path, order, enable flag, name, description, play URL,
 * device and displayer details, and a response URL, type and ID) together with a list of attached
 * NewsBean entries. Its ID, Type and SchoolID fields carry xUtils @Column annotations naming
 * columns with the same names, while the other fields carry none. NewsBean is a non-static inner
 * class holding one news entry with the same fields as NewsLineTemp minus classID. Every field
 * except NewsInfo is public and also has a plain getter/setter pair, so both routes read and write
 * the same value.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;

public class PitcureEntity implements Serializable {

    /**
     * Only ID, Type and SchoolID name a column; the remaining fields of this class carry no
     * annotation.
     */
    @Column(name = "ID")
    public int ID;
    @Column(name = "Type")
    public String Type;
    @Column(name = "SchoolID")
    public int SchoolID;
    public String SchoolName;
    public String Path;
    public int OrderIndex;
    /**
     * bEnable is an int here but a String in NewsBean, so values cannot move between the two
     * without converting.
     */
    public int bEnable;
    public String Name;
    public String Descr;
    public String PlayUrl;
    public String DeviceID;
    public String DisplayerName;
    public int DisplayerID;
    public String ResponURL;
    public String ResponType;
    public int ResponID;

    /**
     * The only private field. It starts null, and setNewsInfo stores the given list itself, so
     * changes made to that list afterwards show through getNewsInfo.
     */
    private List<NewsBean> NewsInfo;

    public List<NewsBean> getNewsInfo() {
        return NewsInfo;
    }

    public void setNewsInfo(List<NewsBean> newsInfo) {
        NewsInfo = newsInfo;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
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

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }

    /**
     * Named getbEnable, with a lower-case b after get, the same spelling NewsBean uses for its
     * String version.
     */
    public int getbEnable() {
        return bEnable;
    }

    public void setbEnable(int bEnable) {
        this.bEnable = bEnable;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }

    public void setPlayUrl(String playUrl) {
        PlayUrl = playUrl;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getDisplayerName() {
        return DisplayerName;
    }

    public void setDisplayerName(String displayerName) {
        DisplayerName = displayerName;
    }

    public int getDisplayerID() {
        return DisplayerID;
    }

    public void setDisplayerID(int displayerID) {
        DisplayerID = displayerID;
    }

    public String getResponURL() {
        return ResponURL;
    }

    public void setResponURL(String responURL) {
        ResponURL = responURL;
    }

    public String getResponType() {
        return ResponType;
    }

    public void setResponType(String responType) {
        ResponType = responType;
    }

    public int getResponID() {
        return ResponID;
    }

    public void setResponID(int responID) {
        ResponID = responID;
    }

    /**
     * Not static, so each NewsBean is tied to an enclosing PitcureEntity, keeps a hidden reference
     * to it, and must be created as outer.new NewsBean().
     */
    public class NewsBean {
        @Column(name = "ID")
        public int ID;
        @Column(name = "Title")
        public String Title;
        public String ShortTitle;
        public String ClickLink;
        public String TitlePic;
        @Column(name = "SchoolID")
        public int SchoolID;
        public String SchoolName;
        @Column(name = "Content")
        public String Content;
        @Column(name = "Author")
        public String Author;
        @Column(name = "Type")
        public String Type;
        @Column(name = "href")
        public String href;
        @Column(name = "DateCreated")
        public String DateCreated;

        /**
         * Fields from here on have no column annotation. Like those above, they are public and
         * mirrored by getters and setters.
         */
        public String sFrom;
        public String InfoSource;
        public int CreatedByID;
        public String CreatedBy;
        public String ModifiedBy;
        public int ModifiedByID;
        /**
         * PubliceDate and DatePublish are separate strings, and neither setter touches the other.
         */
        public String PubliceDate;
        /**
         * bEnable and bTop are text, so an unset value reads as null rather than false.
         */
        public String bEnable;
        public int OrderIndex;
        public String DateModified;
        public String bTop;
        public String DatePublish;

        /**
         * The accessors only read or write their field, so direct public access gives the same
         * result.
         */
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


        /**
         * Getter names keep a lower-case letter after get for sFrom, bEnable and bTop, as in
         * getsFrom.
         */
        public String getsFrom() {
            return sFrom;
        }

        public void setsFrom(String sFrom) {
            this.sFrom = sFrom;
        }


        public int getOrderIndex() {
            return OrderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            OrderIndex = orderIndex;
        }

        public String getbEnable() {
            return bEnable;
        }

        public void setbEnable(String bEnable) {
            this.bEnable = bEnable;
        }

        public String getPubliceDate() {
            return PubliceDate;
        }

        public void setPubliceDate(String publiceDate) {
            PubliceDate = publiceDate;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String createdBy) {
            CreatedBy = createdBy;
        }

        public String getDateModified() {
            return DateModified;
        }

        public void setDateModified(String dateModified) {
            DateModified = dateModified;
        }

        public String getModifiedBy() {
            return ModifiedBy;
        }

        public void setModifiedBy(String modifiedBy) {
            ModifiedBy = modifiedBy;
        }

        public int getCreatedByID() {
            return CreatedByID;
        }

        public void setCreatedByID(int createdByID) {
            CreatedByID = createdByID;
        }

        public int getModifiedByID() {
            return ModifiedByID;
        }

        public void setModifiedByID(int modifiedByID) {
            ModifiedByID = modifiedByID;
        }

        public String getInfoSource() {
            return InfoSource;
        }

        public void setInfoSource(String infoSource) {
            InfoSource = infoSource;
        }

        public String getDatePublish() {
            return DatePublish;
        }

        public void setDatePublish(String datePublish) {
            DatePublish = datePublish;
        }

        public String getbTop() {
            return bTop;
        }

        public void setbTop(String bTop) {
            this.bTop = bTop;
        }


    }
}
