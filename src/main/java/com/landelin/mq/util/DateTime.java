/*
 * Formats date and time as strings: the static getDate and getTime read the clock on every call,
 * while all instance methods format the one instant captured when the object was built, so
 * repeated calls on one object return the same value.
 */
package com.landelin.mq.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {

    private Date m_dCurrentTime = new Date();

    public static String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date now = new Date();

        return format.format(now);
    }

    /**
     * A moment of 14:05:09.007 gives "140509007": hours, minutes, seconds and milliseconds with no
     * separators.
     */
    public static String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("HHmmssSSS");
        Date now = new Date();

        return format.format(now);
    }

    public String getTimeStamp() {
        String strDate = new SimpleDateFormat("yyyy/MM/dd").format(m_dCurrentTime);
        String strTime = new SimpleDateFormat("HH:mm:ss:SSS").format(m_dCurrentTime);

        return strDate + " " + strTime;
    }

    public String getTimeStamp2() {
        String strDate = new SimpleDateFormat("yyyyMMdd").format(m_dCurrentTime);
        String strTime = new SimpleDateFormat("HHmmssSSS").format(m_dCurrentTime);

        return strDate + strTime;
    }

    public String getDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(m_dCurrentTime);
    }
}
