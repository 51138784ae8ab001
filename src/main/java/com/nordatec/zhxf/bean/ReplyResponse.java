/*
 * Extends the base response with a nested data object whose content and createTime are plain
 * strings, exposed by getters and no setters.
 */
package com.nordatec.zhxf.bean;

/**
 * 反馈答复
 */
public class ReplyResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String createTime;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
