/*
 * Holds server base addresses for news, photos and notice detail pages, plus paging and item-type
 * constants.
 */
package com.edu.xlb.xlbappv3.util;

public class Constants {

    public static final String URLS = "http://server.schoolapp.example:8081/loippi/api/app/news/";
    public static final String PIC = "http://wx.schoolapp.example:88/upload/Photos/";
    public static final String EDU_URLS = "http://test.schoolapp.example:8010/View/NoticeFiles/Detail.html?id=";
    /**
     * Ends with '?' so query parameters can be appended directly.
     */
    public static final String POSTFIX = "/v2.jhtml?";



    /** 0大学，1、高中 2、中小学及幼儿园 **/
    public static final int MIDDLE_AND_PRIMARY_SCHOOL = 2;

    public static final int pageSize = 10;

    public static final int NOTICE = 1000;
    public static final int NEW = 1001;

}
