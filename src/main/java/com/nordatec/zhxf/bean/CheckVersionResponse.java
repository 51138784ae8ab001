/*
 * Version check reply: data says whether an update exists and carries a message and the version
 * string.
 */
package com.nordatec.zhxf.bean;

/**
 * 检查版本
 */
public class CheckVersionResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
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
