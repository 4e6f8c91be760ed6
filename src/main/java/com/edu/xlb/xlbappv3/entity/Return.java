/*
 * Generic wrapper with a string code and a content typed by T. Both can only be read through
 * getters.
 */
package com.edu.xlb.xlbappv3.entity;

/**
 * 公告、推送记录的返回外壳，code 为 "1" 表示成功
 */
public class Return<T> {

    private String code;
    private T content;

    public String getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }
}
