package com.nordatec.zhxf.bean;

/**
 * 退出聊天室
 */
public class CancleExitResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
