package com.nordatec.zhxf.bean;

/**
 * 评价信息
 */
public class CommentInfoResponse {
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
        private int evaluate;
        private String content;

        public int getEvaluate() {
            return evaluate;
        }

        public String getContent() {
            return content;
        }
    }
}
