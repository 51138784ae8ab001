package com.nordatec.zhxf.bean;

/**
 * 投诉提交
 */
public class ComplainCommitResponse extends BaseResponse {
}
