package com.nordatec.zhxf.bean;

/**
 * getData 的分页结果，与进度查询同一结构
 */
public class GetDataResponse extends ProgressQueryResponse {
}
