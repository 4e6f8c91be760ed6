/*
 * A write-only request object: the comment text and mobile number are set here and never read
 * back.
 */
package com.edu.xlb.xlbappv3.entity;

/** sJson of SaveFeedBack. */
public class FeedBackEntity {
    private String Comment;
    private String Mobile;

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }
}
