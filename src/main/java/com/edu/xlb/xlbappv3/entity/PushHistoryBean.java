/*
 * Holds one push-history record as plain strings and ints, each with a matching getter and setter
 * pair and no logic or validation. Every value is stored exactly as given. The int fields default
 * to 0 and the string fields to null until they are set.
 */
package com.edu.xlb.xlbappv3.entity;

public class PushHistoryBean {
    /**
     * dateCreated : Date(-62135769600000)
     * iType : 0
     * ifRead : 1
     * img : headicon/201212071541550551610696.jpg
     * mobile :
     * msg : dgdfgdfg
     * pubId : 12
     * server :
     * tick : 0
     * type : 10000
     */


    private String dateCreated;
    private int iType;
    private int ifRead;
    private String img;
    private String mobile;
    private String msg;
    private int pubId;
    private String server;
    private int tick;
    private int type;

    /**
     * The date arrives and is returned as raw text, and nothing here parses it, so any conversion
     * to a real date has to happen in the caller.
     */
    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * The accessors for iType use the capitalised form getIType and setIType, so bean-style tools
     * that derive names from accessors see a property called IType.
     */
    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public int getIfRead() {
        return ifRead;
    }

    public void setIfRead(int ifRead) {
        this.ifRead = ifRead;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPubId() {
        return pubId;
    }

    public void setPubId(int pubId) {
        this.pubId = pubId;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
