/*
 * Holds a QueryFlower request's userId, userType, pubId and target as plain ints with paired
 * getters and setters. Nothing is checked or derived, and a field never set reads as 0.
 */
package com.edu.xlb.xlbappv3.entity;

/** Form fields of QueryFlower. */
public class QueryFlowerReqBean {
    private int userId;
    private int userType;
    private int pubId;
    private int target;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPubId() {
        return pubId;
    }

    public void setPubId(int pubId) {
        this.pubId = pubId;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
