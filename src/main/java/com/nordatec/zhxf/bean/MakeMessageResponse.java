package com.nordatec.zhxf.bean;

/**
 * 虚拟人呼入
 */
public class MakeMessageResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
