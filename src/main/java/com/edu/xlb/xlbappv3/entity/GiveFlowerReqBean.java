/*
 * Holds the five numeric values of one give-flower request. Each has a getter and a setter with no
 * checking, so a zero or negative qty is kept as set.
 */
package com.edu.xlb.xlbappv3.entity;

/** Form fields of GiveFlower. */
public class GiveFlowerReqBean {
    private int userId;
    private int userType;
    private int pubId;
    private int target;
    /**
     * A field that is never set keeps int's default of 0.
     */
    private int qty;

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

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
