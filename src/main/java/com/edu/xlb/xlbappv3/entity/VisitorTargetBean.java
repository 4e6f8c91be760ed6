/*
 * Read-only record of five strings: Name, Mobile, CourseName, Postion and HeadImgUrl. It
 * implements Serializable, so an instance can be written whole by Java serialization.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class VisitorTargetBean implements Serializable {
    private String Name;
    private String Mobile;
    private String CourseName;
    private String Postion;
    private String HeadImgUrl;

    public String getName() {
        return Name;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getPostion() {
        return Postion;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }
}
