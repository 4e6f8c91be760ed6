/*
 * Holds ifdo and totalCount as public ints defaulting to 0, reachable both directly and through
 * the getters and setters.
 */
package com.edu.xlb.xlbappv3.entity;

public class GetCollectionOrCommendBean
{
    public int ifdo;
    public int totalCount;

    public int getIfdo() {
        return ifdo;
    }

    public void setIfdo(int ifdo) {
        this.ifdo = ifdo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
