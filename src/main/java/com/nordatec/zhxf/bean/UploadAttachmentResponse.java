package com.nordatec.zhxf.bean;

/**
 * 上传附件：data 为文件名，url 为文件路径
 */
public class UploadAttachmentResponse {
    private int code;
    private String data;
    private String url;
    private String message;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }
}
