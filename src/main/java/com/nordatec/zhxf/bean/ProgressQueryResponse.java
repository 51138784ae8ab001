/*
 * Holds a listing result: an outer object with a numeric code, a message and a DataBean, which in
 * turn holds counters, a page count and a List of AaDataBean records. Values move only through
 * setters and getters that store or return them unchanged, with no validation or copying. A reader
 * walks getData, then getAaData, then each record, and has to check each step for null, since
 * nothing here fills any of them and the list handed in is the very one handed back.
 */
package com.nordatec.zhxf.bean;

import java.util.List;

public class ProgressQueryResponse {
    private int code;
    /**
     * Null until setData is called, so getData can return null on an object that was only partly
     * filled.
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
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be built without an outer instance; its simple name clashes with
     * LastFeedbackResponse.DataBean, so a file using both must write the qualified name for at
     * least one.
     */
    public static class DataBean {
        /**
         * Declared as Object, so any value fits and none is checked; reading it as a number or a
         * string needs an instanceof test first.
         */
        private Object sEcho;
        /**
         * iTotalRecords is an int that reads 0 until set, while iTotalDisplayRecords is an Object
         * that reads null, so the two counts need different handling for a missing value and
         * cannot be compared without a cast.
         */
        private int iTotalRecords;
        private Object iTotalDisplayRecords;
        /**
         * Stored on its own: nothing here checks it against iTotalRecords or the size of aaData,
         * so a total of 25 with pages set to 3 and an empty list is accepted as set, and any
         * paging arithmetic has to be done and checked by the caller.
         */
        private int pages;
        /**
         * Can be null as well as empty, null until setAaData is called or when null is passed, so
         * loops over it should guard against both.
         */
        private List<AaDataBean> aaData;

        /**
         * Under the JavaBeans naming rule this pair describes a property named SEcho, because a
         * name whose first two letters are capitals keeps its case, so tools that bind by property
         * see SEcho while tools that bind by field see sEcho; renaming either side can break one
         * of them.
         */
        public Object getSEcho() {
            return sEcho;
        }

        public void setSEcho(Object sEcho) {
            this.sEcho = sEcho;
        }

        /**
         * The same naming rule applies: the properties are ITotalRecords and ITotalDisplayRecords,
         * while the fields are iTotalRecords and iTotalDisplayRecords.
         */
        public int getITotalRecords() {
            return iTotalRecords;
        }

        public void setITotalRecords(int iTotalRecords) {
            this.iTotalRecords = iTotalRecords;
        }

        public Object getITotalDisplayRecords() {
            return iTotalDisplayRecords;
        }

        public void setITotalDisplayRecords(Object iTotalDisplayRecords) {
            this.iTotalDisplayRecords = iTotalDisplayRecords;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing records through
         * the result changes what this DataBean holds.
         */
        public List<AaDataBean> getAaData() {
            return aaData;
        }

        public void setAaData(List<AaDataBean> aaData) {
            this.aaData = aaData;
        }

        /**
         * Has every field name of LastFeedbackResponse.DataBean plus nine more, such as
         * statusName, typeName and isComment. Three shared names differ in declared type: type and
         * contentType are int here and Object there, while subType is Object here and int there,
         * so a record of one kind cannot be turned into the other by plain assignment for those
         * fields.
         */
        public static class AaDataBean {
            private String address;
            private Object callDate;
            private String content;
            private Object contentName;
            private int contentType;
            private String createTime;
            private Object customerServiceUserName;
            private Object emergencyLevel;
            private Object evaluate;
            private Object feebackInfo;
            private String feedbackTime;
            private Object feedbackUser;
            private int feedbackUserId;
            private Object fileList;
            private Object fileUrl;
            private int id;
            /**
             * An int rather than a boolean, so any value is accepted; code reading it as a flag
             * has to pick a rule, such as nonzero meaning set, and an unset field reads 0.
             */
            private int isComment;
            private int occurAreaFirId;
            private int occurAreaId;
            private int occurAreaSecId;
            private Object occurAreaStr;
            private String occurDate;
            /**
             * overdue, secOverdue and thdOverdue are separate ints with 0 as their unset value;
             * nothing here links them or checks their range.
             */
            private int overdue;
            private int publicStatus;
            private Object repeatFeedbackId;
            private Object repeatSign;
            private int secOverdue;
            private Object sendMsg;
            private Object stakeholder;
            /**
             * status and statusName, like type and typeName further down, are stored separately;
             * setting one never updates the other, so the pair can disagree unless the caller sets
             * both.
             */
            private int status;
            private String statusName;
            private Object subType;
            private int thdOverdue;
            private Object threaten;
            private String title;
            private int type;
            private Object typeName;
            private String updateTime;
            private int updateUser;
            private Object userAreaStr;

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

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getContentType() {
                return contentType;
            }

            public void setContentType(int contentType) {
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

            /**
             * Returns Object, unlike the int getSubType of LastFeedbackResponse.DataBean, so
             * callers moving values between the two must cast and handle null.
             */
            public Object getSubType() {
                return subType;
            }

            public void setSubType(Object subType) {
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

            public Object getSendMsg() {
                return sendMsg;
            }

            public void setSendMsg(Object sendMsg) {
                this.sendMsg = sendMsg;
            }

            public Object getFeebackInfo() {
                return feebackInfo;
            }

            public void setFeebackInfo(Object feebackInfo) {
                this.feebackInfo = feebackInfo;
            }

            public Object getFeedbackUser() {
                return feedbackUser;
            }

            public void setFeedbackUser(Object feedbackUser) {
                this.feedbackUser = feedbackUser;
            }

            public Object getUserAreaStr() {
                return userAreaStr;
            }

            public void setUserAreaStr(Object userAreaStr) {
                this.userAreaStr = userAreaStr;
            }

            public Object getTypeName() {
                return typeName;
            }

            public void setTypeName(Object typeName) {
                this.typeName = typeName;
            }

            public Object getContentName() {
                return contentName;
            }

            public void setContentName(Object contentName) {
                this.contentName = contentName;
            }

            public Object getOccurAreaStr() {
                return occurAreaStr;
            }

            public void setOccurAreaStr(Object occurAreaStr) {
                this.occurAreaStr = occurAreaStr;
            }

            /**
             * Declared as Object, not List, so iterating it needs an instanceof check and a cast,
             * with null and non-list values handled first.
             */
            public Object getFileList() {
                return fileList;
            }

            public void setFileList(Object fileList) {
                this.fileList = fileList;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            /**
             * Uses the get prefix because isComment is an int, not a boolean; the JavaBeans
             * property name derived from this pair is isComment, matching the field.
             */
            public int getIsComment() {
                return isComment;
            }

            public void setIsComment(int isComment) {
                this.isComment = isComment;
            }
        }
    }
}
