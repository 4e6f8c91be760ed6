/*
 * Holds either a flower count with a sender name or a file path, chosen by the constructor used.
 * With the no-arg constructor, the count stays 0 and both strings stay null.
 */
package com.edu.xlb.xlbappv3.entity.eventbus;

public class GiveFlowerSuccess {

    private int flowerCount;
    private String  fromName;

    /**
     * filePath has no setter, so only the one-argument constructor sets it.
     */
    private String filePath;

    public GiveFlowerSuccess(int flowerCount, String  fromName) {
        this.flowerCount = flowerCount;
        this.fromName = fromName;
    }

    public GiveFlowerSuccess(String filePath) {
        this.filePath = filePath;
    }

    public GiveFlowerSuccess() {
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFilePath() {
        return filePath;
    }
}
