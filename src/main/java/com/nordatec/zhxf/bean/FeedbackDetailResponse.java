/*
 * Complaint detail reply. ComplainDetailActivity fills its header from title, statusName, content,
 * occurDate, address and createTime, while id and status are carried but not shown there.
 */
package com.nordatec.zhxf.bean;

/**
 * 投诉详情
 */
public class FeedbackDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private String occurDate;
        private String address;
        private String createTime;
        /**
         * Numeric status. The readable label arrives separately as statusName.
         */
        private int status;
        private String statusName;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getOccurDate() {
            return occurDate;
        }

        public String getAddress() {
            return address;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
