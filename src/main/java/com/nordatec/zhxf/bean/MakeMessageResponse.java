package com.nordatec.zhxf.bean;

/**
 * 虚拟人呼入
 */
public class MakeMessageResponse extends BaseResponse {
}
