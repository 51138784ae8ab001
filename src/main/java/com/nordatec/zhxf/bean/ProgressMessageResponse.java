/*
 * Progress message list for one complaint, nested under data. Each entry has a type flag, text and
 * creation time, and ComplainDetailActivity passes the whole list to its adapter.
 */
package com.nordatec.zhxf.bean;

import java.util.List;

/**
 * 进度消息：messageStatus 0 为办理进度，1 为用户咨询
 */
public class ProgressMessageResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the field is absent from the response. ComplainDetailActivity checks for null
         * and then keeps its current entries.
         */
        private List<FeedbackProgressMessageListBean> feedbackProgressMessageList;

        public List<FeedbackProgressMessageListBean> getFeedbackProgressMessageList() {
            return feedbackProgressMessageList;
        }

        public static class FeedbackProgressMessageListBean {
            private int messageStatus;
            private String content;
            private String createTime;

            public int getMessageStatus() {
                return messageStatus;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
