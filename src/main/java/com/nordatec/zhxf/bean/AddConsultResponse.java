package com.nordatec.zhxf.bean;

/**
 * 咨询
 */
public class AddConsultResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
