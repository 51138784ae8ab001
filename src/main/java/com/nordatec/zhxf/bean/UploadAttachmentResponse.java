/*
 * Read-only data and url strings; ApiTest passes both straight back to download.
 */
package com.nordatec.zhxf.bean;

/**
 * 上传附件：data 为文件名，url 为文件路径
 */
public class UploadAttachmentResponse extends BaseResponse {
    private String data;
    private String url;

    public String getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }
}
