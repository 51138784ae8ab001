package com.nordatec.zhxf.bean;

/**
 * 进入聊天室
 */
public class EnterRoomResponse {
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
        private int roomId;
        private String userSig;
        private String identifier;

        public int getRoomId() {
            return roomId;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getIdentifier() {
            return identifier;
        }
    }
}
