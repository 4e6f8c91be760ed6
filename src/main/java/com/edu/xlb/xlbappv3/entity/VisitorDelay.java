/*
 * Holds one delay record as a mutable bean with integer links to a user, a replier and a school, a
 * delay length, a result kept both as an int and as text, and creation and reply times as strings.
 * Every accessor stores or returns its field as given, with no validation, so ints default to 0
 * and strings to null until set.
 */
package com.edu.xlb.xlbappv3.entity;

public class VisitorDelay {

    private int ID;
    /**
     * mID is read and written through getMID and setMID, whose capital M differs from the field
     * name's case.
     */
    private int mID;
    private int UserID;
    private String UserName;
    private int DelayLen;
    /**
     * iResult and Result are separate fields. getResult returns the text Result, and setting
     * either one leaves the other unchanged.
     */
    private int iResult;
    private String Result;
    private int ReplyID;
    private String ReplyName;
    /**
     * DateCreated and DateReply are raw strings. Nothing here parses them or checks that the reply
     * comes after the creation.
     */
    private String DateCreated;
    private String DateReply;
    private int SchoolID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getMID() {
        return mID;
    }

    public void setMID(int mID) {
        this.mID = mID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getDelayLen() {
        return DelayLen;
    }

    public void setDelayLen(int DelayLen) {
        this.DelayLen = DelayLen;
    }

    public int getIResult() {
        return iResult;
    }

    public void setIResult(int iResult) {
        this.iResult = iResult;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public int getReplyID() {
        return ReplyID;
    }

    public void setReplyID(int ReplyID) {
        this.ReplyID = ReplyID;
    }

    public String getReplyName() {
        return ReplyName;
    }

    public void setReplyName(String ReplyName) {
        this.ReplyName = ReplyName;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public String getDateReply() {
        return DateReply;
    }

    public void setDateReply(String DateReply) {
        this.DateReply = DateReply;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }
}
