package com.nordatec.zhxf.bean;

/**
 * 咨询
 */
public class AddConsultResponse extends BaseResponse {
}
