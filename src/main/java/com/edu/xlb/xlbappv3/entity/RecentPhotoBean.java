/*
 * Holds an album name, a shortDate string, a SchoolID and the ReList of entries, each with an ID
 * and a large value. All are read-only, and the field names keep the mixed case of the keys.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** Recent photos of one album (same keys as MyPhotoBean). */
public class RecentPhotoBean {
    private String album;
    private String shortDate;
    private int SchoolID;
    private List<ReListBean> ReList;

    public String getAlbum() {
        return album;
    }

    public String getShortDate() {
        return shortDate;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public List<ReListBean> getReList() {
        return ReList;
    }

    public static class ReListBean {
        private int ID;
        private String large;

        public int getID() {
            return ID;
        }

        public String getLarge() {
            return large;
        }
    }
}
