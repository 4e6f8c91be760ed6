/*
 * Read-only entry holding a target int, a title, a note, a pubDate string and a list of pictures.
 * Each picture holds only a thumbnail value. The picture list stays null unless filled, so check
 * it before iterating.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

public class TimelineBean {
    private int target;
    private String title;
    private String note;
    private String pubDate;
    private List<PicListBean> picList;

    public int getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getPubDate() {
        return pubDate;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    public static class PicListBean {
        private String thumbnail;

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
