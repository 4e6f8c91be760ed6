/*
 * Like ReturnBean but without a tick. NoticeReadFragment tests its code with "1".equals, so a null
 * code counts as failure.
 */
package com.edu.xlb.xlbappv3.entity;

/**
 * code 为字符串的返回外壳，"1" 表示成功
 */
public class ReturnBeans<T> {

    private String code;
    private String message;
    private T content;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }
}
