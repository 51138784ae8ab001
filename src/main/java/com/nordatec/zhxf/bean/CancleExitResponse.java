package com.nordatec.zhxf.bean;

/**
 * 退出聊天室
 */
public class CancleExitResponse extends BaseResponse {
}
