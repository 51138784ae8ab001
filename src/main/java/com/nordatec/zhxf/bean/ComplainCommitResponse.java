package com.nordatec.zhxf.bean;

/**
 * 投诉提交
 */
public class ComplainCommitResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
