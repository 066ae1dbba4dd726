/*
 * Holds shared date patterns and renders server timestamps to minute precision.
 */
package com.gartatia.pianpian.image;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH");
    public static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Three zeros are appended to the text before parsing, so "1500" becomes 1500000 milliseconds.
     * A string that is not numeric throws NumberFormatException.
     */
    public static String formatTimestamp(String timestamp){
        //服务器返回的时间戳是秒的0,是android使用的1000
        return minuteFormat.format(new Date(Long.valueOf(timestamp + "000")));
    }
}
