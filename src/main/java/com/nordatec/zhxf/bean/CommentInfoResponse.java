/*
 * A complaint's saved comment: a rating score, shown through the 1 to 3 labels in
 * ComplainDetailActivity, plus optional text.
 */
package com.nordatec.zhxf.bean;

/**
 * 评价信息
 */
public class CommentInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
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
