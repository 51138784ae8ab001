package com.nordatec.zhxf.bean;

/**
 * 撤回/重新提交：3 成功，-1 权限不足，-2 办理中，-3 超时，-4 失败
 */
public class RecallResponse extends BaseResponse {
}
