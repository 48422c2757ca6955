/*
 * Returns the start of the current day in the JVM default time zone by zeroing the clock fields of
 * a fresh Calendar.
 */
package com.beldetec.playertask.lib.core;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class DateUtil {

    /**
     * 今天 00:00:00.000 (本地时间)
     */
    public static Date getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
