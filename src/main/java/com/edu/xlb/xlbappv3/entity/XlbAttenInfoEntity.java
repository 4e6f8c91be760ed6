/*
 * Holds one class's counts together with class, school and user IDs as public fields with accessor
 * pairs; it is Serializable, so Java serialization writes all of these fields.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class XlbAttenInfoEntity  implements Serializable {

    /**
     * A separate field from NONECnt: get_NONECnt and set_NONECnt touch only this one, getNONECnt
     * and setNONECnt only the other, and nothing keeps the two in step.
     */
    int _NONECnt;

    public int get_NONECnt() {
        return _NONECnt;
    }

    public void set_NONECnt(int _NONECnt) {
        this._NONECnt = _NONECnt;
    }

    public int getAllCnt() {
        return AllCnt;
    }

    public void setAllCnt(int allCnt) {
        AllCnt = allCnt;
    }

    public int getAtCnt() {
        return AtCnt;
    }

    public void setAtCnt(int atCnt) {
        AtCnt = atCnt;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getNONECnt() {
        return NONECnt;
    }

    public void setNONECnt(int NONECnt) {
        this.NONECnt = NONECnt;
    }

    public int getRLCnt() {
        return RLCnt;
    }

    public void setRLCnt(int RLCnt) {
        this.RLCnt = RLCnt;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(int schoolID) {
        SchoolID = schoolID;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    /**班级ID*/
    public int ClassID;
    /**班级名称*/
    public String ClassName;
    /**总数*/
    public int AllCnt;
    /**在园全部数量*/
    public int AtCnt;
    /**入离园数量*/
    public int RLCnt;
    /**其他数据*/
    public int NONECnt;

    /**
     * SchoolID and UserID, like the counts, are public and default to 0, so direct writes and
     * setters have the same effect.
     */
    public int SchoolID;

    public int UserID;

}
