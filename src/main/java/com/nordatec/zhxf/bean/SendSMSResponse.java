package com.nordatec.zhxf.bean;

/**
 * 发送短信验证码
 */
public class SendSMSResponse extends BaseResponse {
}
