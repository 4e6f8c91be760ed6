package com.edu.xlb.xlbappv3.entity;

/** The new head image file name: HeadImgUrl for staff, cImg for parents. */
public class Edit_User_Result {
    private String HeadImgUrl;
    private String cImg;

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public String getcImg() {
        return cImg;
    }
}
