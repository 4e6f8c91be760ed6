/*
 * Holds one album's header values (its ID, name, short date text and school ID) and a list of
 * ReList entries. Each entry carries an ID, a LikeID, a large text value, a count and a SignID.
 * All members are plain getter/setter pairs with no validation; int fields default to 0 and the
 * String and list fields to null.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

public class MyPhotoBean {

    private int albumID;
    private String album;
    private String shortDate;
    private int SchoolID;
    /**
     * The field shares its name with the nested type. Java keeps field and type names apart, so
     * both resolve, and the setter stores the given list itself rather than a copy.
     */
    private List<ReList> ReList;

    public int getAlbumID() {
        return albumID;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    /**
     * The parameter name differs from the field only in case, so the bare assignment targets the
     * field without needing this.
     */
    public void setSchoolID(int schoolID) {
        SchoolID = schoolID;
    }

    public List<ReList> getReList() {
        return ReList;
    }

    public void setReList(List<ReList> reList) {
        ReList = reList;
    }

    /**
     * Static, so entries can be created without an enclosing MyPhotoBean.
     */
    public static class ReList {
        private int ID;
        private int LikeID;
        private String large;
        private int Cnt;
        private int SignID;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getLikeID() {
            return LikeID;
        }

        public void setLikeID(int likeID) {
            LikeID = likeID;
        }

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        public int getCnt() {
            return Cnt;
        }

        public void setCnt(int cnt) {
            Cnt = cnt;
        }

        public int getSignID() {
            return SignID;
        }

        public void setSignID(int signID) {
            SignID = signID;
        }
    }
}
