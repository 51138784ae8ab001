/*
 * Writes debug logs. String.valueOf turns a null message into the text null.
 */
package com.coop.base.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
