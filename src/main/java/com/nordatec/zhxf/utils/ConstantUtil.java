/*
 * Shared constants: the default server base URL and the key and values for a "from" extra.
 */
package com.nordatec.zhxf.utils;

/**
 * 常量类
 */

public interface ConstantUtil {
    String BASE_URL = "https://api.example/";
    String KEY_FROM = "from";
    String VALUE_FROM_SATISFACTION = "satisfaction";
    String VALUE_FROM_MY_COMPLAIN = "myComplain";
    String VALUE_FROM_HISTORY = "history";
}
