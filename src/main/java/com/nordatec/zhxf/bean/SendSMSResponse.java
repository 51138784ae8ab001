package com.nordatec.zhxf.bean;

/**
 * 发送短信验证码
 */
public class SendSMSResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
