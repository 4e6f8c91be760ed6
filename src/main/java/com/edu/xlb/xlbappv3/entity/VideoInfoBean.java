/*
 * Holds a name and a last-modified time as two public, mutable fields.
 */
package com.edu.xlb.xlbappv3.entity;

public class VideoInfoBean {
    /**
     * 名字.
     */
    public String name;

    /**
     * 最后修改时间.
     */
    public long  lastModified;
}
