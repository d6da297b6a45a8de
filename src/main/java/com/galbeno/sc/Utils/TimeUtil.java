/*
 * Formats a timestamp in seconds, scaled by 1000 to milliseconds for Date, as year.month.day in
 * the default time zone.
 */
package com.galbeno.sc.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String getFormatedDateTime(long dateTime) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return sDateFormat.format(new Date(dateTime * 1000));
    }
}
