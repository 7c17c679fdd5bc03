/*
 * Formats epoch-millisecond timestamps held as strings and returns the current one.
 */
package com.gd.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GDTimeUtil {
    public static String formatTime(String orgTs, String format)
    {
        // orgTs must be a decimal millisecond count, or Long.valueOf throws NumberFormatException;
        // the output uses the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(Long.valueOf(orgTs)));
    }

    public static String getTimestamp()
    {
        return String.valueOf(System.currentTimeMillis());
    }
    public static String formatTime(String orgTs)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(new Date(Long.valueOf(orgTs)));
    }
}
