/*
 * Reads parts of the current local date and time as integers. Each numeric getter formats the
 * current time with a one-field SimpleDateFormat pattern, checks that the text is all ASCII digits
 * and parses it, returning 0 when the check fails. getWeekDay instead maps Calendar's day-of-week
 * onto a Monday-first 1 to 7 scale.
 */
package com.zeus.config.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

    public static int getDay() {
        // Pattern dd gives a zero-padded day, so the fifth formats as 05 and parses to 5. The
        // formatter uses the default locale and time zone; if that locale writes non-ASCII digits,
        // isDigits rejects the text and 0 is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String dateString = sdf.format(new Date(System.currentTimeMillis()));

        int day = 0;
        if (!TextUtils.isEmpty(dateString) && StringCheckUtils.isDigits(dateString)) {
            day = Integer.valueOf(dateString);
        }
        return day;
    }

    public static int getHour() {
        // HH is the 24-hour clock, so results run from 0 to 23, and midnight's 0 cannot be told
        // apart from the failure value.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String dateString = sdf.format(new Date(System.currentTimeMillis()));

        int hour = 0;
        if (!TextUtils.isEmpty(dateString) && StringCheckUtils.isDigits(dateString)) {
            hour = Integer.valueOf(dateString);
        }
        return hour;
    }

    public static int getMinute() {
        // Minutes run from 0 to 59, and 0 is also the failure value.
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        String dateString = sdf.format(new Date(System.currentTimeMillis()));

        int minute = 0;
        if (!TextUtils.isEmpty(dateString) && StringCheckUtils.isDigits(dateString)) {
            minute = Integer.valueOf(dateString);
        }
        return minute;
    }

    public static int getMonth() {
        // MM yields 01 to 12, so January is 1, unlike Calendar.MONTH, which counts from 0.
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        String dateString = sdf.format(new Date(System.currentTimeMillis()));

        int month = 0;
        if (!TextUtils.isEmpty(dateString) && StringCheckUtils.isDigits(dateString)) {
            month = Integer.valueOf(dateString);
        }
        return month;
    }

    /**
     * Calendar numbers Sunday as 1 and Saturday as 7, and the switch shifts this so Monday is 1
     * and Sunday is 7. For example, Sunday's DAY_OF_WEEK of 1 becomes 7 and Monday's 2 becomes 1.
     */
    public static int getWeekDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));

        int week = cal.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case Calendar.SUNDAY:
                week = 7;
                break;
            case Calendar.MONDAY:
                week = 1;
                break;
            case Calendar.TUESDAY:
                week = 2;
                break;
            case Calendar.WEDNESDAY:
                week = 3;
                break;
            case Calendar.THURSDAY:
                week = 4;
                break;
            case Calendar.FRIDAY:
                week = 5;
                break;
            case Calendar.SATURDAY:
                week = 6;
                break;
        }
        return week;
    }

    public static int getYear() {
        // yyyy gives the full year with at least four digits, which parses directly to that
        // number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String dateString = sdf.format(new Date(System.currentTimeMillis()));

        int year = 0;
        if (!TextUtils.isEmpty(dateString) && StringCheckUtils.isDigits(dateString)) {
            year = Integer.valueOf(dateString);
        }
        return year;
    }

}
