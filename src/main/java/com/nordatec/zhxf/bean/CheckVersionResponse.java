package com.nordatec.zhxf.bean;

/**
 * 检查版本
 */
public class CheckVersionResponse {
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
        private boolean isUpdate;
        private String message;
        private String version;

        public boolean isIsUpdate() {
            return isUpdate;
        }

        public String getMessage() {
            return message;
        }

        public String getVersion() {
            return version;
        }
    }
}
