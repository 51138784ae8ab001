/*
 * Holds the code and message fields that every response shares. The screens treat code 0 as
 * success.
 */
package com.nordatec.zhxf.bean;

/**
 * 接口返回的公共部分：code 与 message
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
