/*
 * Generic reply wrapper with an int code, unlike the string code of Return and ReturnBeans. The
 * two-argument constructor builds a local reply with a code and a message only, so its content and
 * tick stay null.
 */
package com.edu.xlb.xlbappv3.entity;

/**
 * 接口返回的通用外壳：code 为 1 表示成功，-1 时 message 为错误信息；tick 为服务器时间（毫秒）
 */
public class ReturnBean<T> {

    private int code;
    private String message;
    private T content;
    private String tick;

    public ReturnBean() {
    }

    public ReturnBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }

    public String getTick() {
        return tick;
    }
}
