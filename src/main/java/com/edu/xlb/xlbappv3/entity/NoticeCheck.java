/*
 * Wraps the readers of a notice. Each ListBean carries a userName, a dateCreated string and a
 * headImg value. NoticeReadFragment unwraps it from a ReturnBeans and treats a null list as empty.
 */
package com.edu.xlb.xlbappv3.entity;

import java.util.List;

/** Who has read a notice (news/noticehist.json). */
public class NoticeCheck {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userName;
        private String dateCreated;
        private String headImg;

        public String getUserName() {
            return userName;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
