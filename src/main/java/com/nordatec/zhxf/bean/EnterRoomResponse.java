/*
 * Entering a chat room returns, under data, a room number, a user signature and an identifier,
 * each read only through getters.
 */
package com.nordatec.zhxf.bean;

/**
 * 进入聊天室
 */
public class EnterRoomResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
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
