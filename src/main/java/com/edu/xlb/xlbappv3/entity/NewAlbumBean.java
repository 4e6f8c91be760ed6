/*
 * Pairs one album's details with its photo list. AlbBean and PhotoListBean are static nested
 * classes, so either can be built and used without an outer instance, as the class comment notes
 * for saving and uploading. The two outer getters return the stored references, and each stays
 * null until filled. In both nested classes, fields the client supplies before sending have
 * setters only, fields it only reads have getters only, and a few have both.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** An album with its photos. AlbBean is also the sJson of SaveAlbum, PhotoListBean that of an upload. */
public class NewAlbumBean {
    private AlbBean Alb;
    /**
     * Null, not empty, when no photos were filled in, so check before iterating.
     */
    private List<PhotoListBean> PhotoList;

    public AlbBean getAlb() {
        return Alb;
    }

    public List<PhotoListBean> getPhotoList() {
        return PhotoList;
    }

    /**
     * CoverImg and ModifiedBy can only be read here, while CreatedBy and CreateByID can only be
     * written. The id field is named CreateByID here but CreatedByID in PhotoListBean, so the two
     * field names differ.
     */
    public static class AlbBean {
        private int SchoolID;
        private int ClassID;
        private String ClassName;
        private String Name;
        private String Descri;
        private String CoverImg;
        private String CreatedBy;
        private int CreateByID;
        private String ModifiedBy;

        public int getSchoolID() {
            return SchoolID;
        }

        public void setSchoolID(int SchoolID) {
            this.SchoolID = SchoolID;
        }

        public int getClassID() {
            return ClassID;
        }

        public void setClassID(int ClassID) {
            this.ClassID = ClassID;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDescri() {
            return Descri;
        }

        public void setDescri(String Descri) {
            this.Descri = Descri;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public void setCreatedBy(String CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public void setCreateByID(int CreateByID) {
            this.CreateByID = CreateByID;
        }

        public String getModifiedBy() {
            return ModifiedBy;
        }
    }

    /**
     * ID, Large and Thumb have getters only and cannot be set here. AlbumID, Album, CreatedBy,
     * CreatedByID, ModifiedBy and UserType have setters only. SchoolID, Descr and DateCreated have
     * both.
     */
    public static class PhotoListBean {
        private int ID;
        private int SchoolID;
        private int AlbumID;
        private String Album;
        private String Large;
        private String Thumb;
        private String Descr;
        private String DateCreated;
        private String CreatedBy;
        private int CreatedByID;
        private String ModifiedBy;
        private int UserType;

        public int getID() {
            return ID;
        }

        public int getSchoolID() {
            return SchoolID;
        }

        public void setSchoolID(int SchoolID) {
            this.SchoolID = SchoolID;
        }

        public void setAlbumID(int AlbumID) {
            this.AlbumID = AlbumID;
        }

        public void setAlbum(String Album) {
            this.Album = Album;
        }

        public String getLarge() {
            return Large;
        }

        public String getThumb() {
            return Thumb;
        }

        public String getDescr() {
            return Descr;
        }

        public void setDescr(String Descr) {
            this.Descr = Descr;
        }

        public String getDateCreated() {
            return DateCreated;
        }

        public void setDateCreated(String DateCreated) {
            this.DateCreated = DateCreated;
        }

        public void setCreatedBy(String CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public void setCreatedByID(int CreatedByID) {
            this.CreatedByID = CreatedByID;
        }

        public void setModifiedBy(String ModifiedBy) {
            this.ModifiedBy = ModifiedBy;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }
    }
}
