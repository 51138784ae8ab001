package com.nordatec.zhxf.bean;

/**
 * 登录
 */
public class LoginResponse {
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
