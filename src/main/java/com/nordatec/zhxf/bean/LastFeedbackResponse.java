/*
 * Holds a numeric code, a message string and one nested DataBean record as plain data, each
 * reached through a getter and setter pair that stores or returns the value unchanged, with no
 * checks, defaults or conversion. Nothing here fills the object: a caller or mapping tool creates
 * it, calls setters, then reads values back. The outer object and its DataBean share no state
 * beyond the data reference, and any order of calls is accepted.
 */
package com.nordatec.zhxf.bean;

public class LastFeedbackResponse {
    /**
     * A primitive int, so it reads 0 until set; a reader cannot tell a missing code from a code
     * that really is 0.
     */
    private int code;
    /**
     * Null until setData is called, so anyone reading nested fields through getData must check for
     * null first or get a NullPointerException.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // The reference is stored as given, not copied, so later changes made through the same
        // DataBean show through getData.
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be created without an outer instance. Its simple name is shared
     * with ProgressQueryResponse.DataBean, so code that uses both must qualify which one it means.
     * Object-typed fields accept any value, so a reader has to test with instanceof before
     * casting, because a wrong cast fails only at run time with ClassCastException.
     */
    public static class DataBean {
        private String address;
        /**
         * callDate and every other field declared as Object stays null until set, and its declared
         * type gives no hint of what the stored value holds.
         */
        private Object callDate;
        private String content;
        private Object contentType;
        /**
         * createTime, feedbackTime, occurDate and updateTime are plain Strings, so no parsing or
         * format check happens here; sorting them as text matches time order only when all values
         * share one fixed-width layout, since for example "9:30" sorts after "10:00" as text.
         */
        private String createTime;
        private Object customerServiceUserName;
        private Object emergencyLevel;
        private Object evaluate;
        private String feedbackTime;
        /**
         * feedbackUserId, id and the other int fields default to 0 until set, so 0 cannot be told
         * apart from a missing value.
         */
        private int feedbackUserId;
        private Object fileUrl;
        private int id;
        private int occurAreaFirId;
        private int occurAreaId;
        private int occurAreaSecId;
        private String occurDate;
        /**
         * overdue, secOverdue and thdOverdue are independent ints; nothing in this class links
         * them or keeps them in any range or order.
         */
        private int overdue;
        private int publicStatus;
        private Object repeatFeedbackId;
        private Object repeatSign;
        private int secOverdue;
        private Object sendMsg;
        private Object stakeholder;
        private int status;
        /**
         * subType is an int here but an Object in ProgressQueryResponse.DataBean.AaDataBean, while
         * type and contentType go the other way, so copying between those two records needs an
         * explicit conversion for these three fields.
         */
        private int subType;
        private int thdOverdue;
        private Object threaten;
        private String title;
        private Object type;
        private String updateTime;
        private int updateUser;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFeedbackUserId() {
            return feedbackUserId;
        }

        public void setFeedbackUserId(int feedbackUserId) {
            this.feedbackUserId = feedbackUserId;
        }

        public Object getType() {
            return type;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public Object getContentType() {
            return contentType;
        }

        public void setContentType(Object contentType) {
            this.contentType = contentType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOccurDate() {
            return occurDate;
        }

        public void setOccurDate(String occurDate) {
            this.occurDate = occurDate;
        }

        public int getOccurAreaFirId() {
            return occurAreaFirId;
        }

        public void setOccurAreaFirId(int occurAreaFirId) {
            this.occurAreaFirId = occurAreaFirId;
        }

        public int getOccurAreaSecId() {
            return occurAreaSecId;
        }

        public void setOccurAreaSecId(int occurAreaSecId) {
            this.occurAreaSecId = occurAreaSecId;
        }

        public int getOccurAreaId() {
            return occurAreaId;
        }

        public void setOccurAreaId(int occurAreaId) {
            this.occurAreaId = occurAreaId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Object getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(Object fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getPublicStatus() {
            return publicStatus;
        }

        public void setPublicStatus(int publicStatus) {
            this.publicStatus = publicStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getRepeatSign() {
            return repeatSign;
        }

        public void setRepeatSign(Object repeatSign) {
            this.repeatSign = repeatSign;
        }

        public Object getRepeatFeedbackId() {
            return repeatFeedbackId;
        }

        public void setRepeatFeedbackId(Object repeatFeedbackId) {
            this.repeatFeedbackId = repeatFeedbackId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFeedbackTime() {
            return feedbackTime;
        }

        public void setFeedbackTime(String feedbackTime) {
            this.feedbackTime = feedbackTime;
        }

        public int getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(int updateUser) {
            this.updateUser = updateUser;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public Object getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(Object evaluate) {
            this.evaluate = evaluate;
        }

        public Object getStakeholder() {
            return stakeholder;
        }

        public void setStakeholder(Object stakeholder) {
            this.stakeholder = stakeholder;
        }

        public Object getThreaten() {
            return threaten;
        }

        public void setThreaten(Object threaten) {
            this.threaten = threaten;
        }

        public Object getCallDate() {
            return callDate;
        }

        public void setCallDate(Object callDate) {
            this.callDate = callDate;
        }

        public Object getEmergencyLevel() {
            return emergencyLevel;
        }

        public void setEmergencyLevel(Object emergencyLevel) {
            this.emergencyLevel = emergencyLevel;
        }

        public Object getCustomerServiceUserName() {
            return customerServiceUserName;
        }

        public void setCustomerServiceUserName(Object customerServiceUserName) {
            this.customerServiceUserName = customerServiceUserName;
        }

        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        public int getSecOverdue() {
            return secOverdue;
        }

        public void setSecOverdue(int secOverdue) {
            this.secOverdue = secOverdue;
        }

        public int getThdOverdue() {
            return thdOverdue;
        }

        public void setThdOverdue(int thdOverdue) {
            this.thdOverdue = thdOverdue;
        }

        /**
         * Like every setter here, this overwrites the previous value outright, null included, and
         * returns nothing, so calls cannot be chained.
         */
        public Object getSendMsg() {
            return sendMsg;
        }

        public void setSendMsg(Object sendMsg) {
            this.sendMsg = sendMsg;
        }
    }
}
