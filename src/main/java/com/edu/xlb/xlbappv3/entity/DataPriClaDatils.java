/*
 * Serializable per-class count holder with a class ID, a class name and four integer counts.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

//父-考勤
public class DataPriClaDatils implements Serializable {
    /**
     * The fields are public and also have getters and setters, so code may bypass the accessors;
     * both routes read and write the same field, and no method checks that the counts add up.
     */
    public int AllCnt;
    public int AtCnt;
    public int ClassID;
    public String ClassName;
    public int NONECnt;
    public int RLCnt;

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
}
