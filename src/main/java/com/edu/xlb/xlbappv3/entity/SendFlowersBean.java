/*
 * Holds two int counts, restOfNum and totalCount, each defaulting to 0; SurplusFlowerBean has the
 * same two fields and accessors.
 */
package com.edu.xlb.xlbappv3.entity;

public class SendFlowersBean {

    /**
     * restOfNum : 0
     * totalCount : 0
     */

    private int restOfNum;
    private int totalCount;

    public int getRestOfNum() {
        return restOfNum;
    }

    public void setRestOfNum(int restOfNum) {
        this.restOfNum = restOfNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
