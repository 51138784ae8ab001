/*
 * Formats a Date as year-month-day, creating a new formatter on each call so that no formatter is
 * shared between callers.
 */
package com.coop.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * @return yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
