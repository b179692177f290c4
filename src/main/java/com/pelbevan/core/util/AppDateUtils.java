/*
 * Parses and formats dates with two Locale.US patterns, a plain "yyyy-MM-dd" date and a
 * "yyyy-MM-dd'T'HH:mm:ss" timestamp, in the default time zone. A new SimpleDateFormat is built on
 * every call, so no formatter state is shared between threads. Parse failures are logged, then
 * replaced: the timestamp falls back to the current time, and the plain date gives a DateModel of
 * -1s.
 */
package com.pelbevan.core.util;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.util.models.DateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppDateUtils {

    private static final String TAG = "AppDateUtils";
    /**
     * The same -1 fills day, month and year when the plain date string fails to parse.
     */
    private static final int DEFAULT_ERROR_DATE_VALUE = -1;

    private static SimpleDateFormat getEpaperCommonFormatter() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.AppDateUtils", "getEpaperCommonFormatter", null);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    private static SimpleDateFormat getUpdatedTimeStampFormatter() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.AppDateUtils", "getUpdatedTimeStampFormatter", null);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    }

    public static Date getUpdatedTimeStampDate(String timeStampFormatted) {
        Date timeStampdate = null;
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.AppDateUtils", "getUpdatedTimeStampDate",
                new Object[]{timeStampFormatted});

        try {
            timeStampdate = getUpdatedTimeStampFormatter().parse(timeStampFormatted);
        } catch (ParseException e) {
            Log.e(TAG, "getUpdatedTimeStampDate: ", e);
        }
        // Null here means parsing threw, so an unparseable timestamp yields the current moment
        // rather than null.
        if (timeStampdate == null) {
            timeStampdate = Calendar.getInstance().getTime();
        }
        return timeStampdate;
    }

    /**
     * Parses the string representation of the date and return the month, day and year
     * as a DateModel.
     *
     * @param date String representation of the date
     * @return the month day and year as a DateModel
     */
    public static DateModel getDateModelForDate(String date) {
        Date dateObject = null;
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.AppDateUtils", "getDateModelForDate",
                new Object[]{date});

        try {
            dateObject = getEpaperCommonFormatter().parse(date);
        } catch (ParseException e) {
            Log.e(TAG, "convertToDateObject: ", e);
        }

        // Null means the string did not parse; -1 in all three fields lets callers detect that
        // without an exception.
        if (dateObject == null) {
            return new DateModel(DEFAULT_ERROR_DATE_VALUE, DEFAULT_ERROR_DATE_VALUE, DEFAULT_ERROR_DATE_VALUE);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateObject);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so January's 0 becomes 1 and the model holds a month
        // from 1 to 12.
        month++;

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // DateModel takes day first, then month, then year, which is the reverse of the parsed
        // string's order.
        return new DateModel(day, month, year);
    }

    public static String getCurrentDateFormatted() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.AppDateUtils", "getCurrentDateFormatted", null);
        return getEpaperCommonFormatter().format(getCurrentDate());
    }

    public static Date getCurrentDate() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.AppDateUtils", "getCurrentDate", null);
        return Calendar.getInstance().getTime();
    }

    public static long getCurrentTime() {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.AppDateUtils", "getCurrentTime", null);
        return Calendar.getInstance().getTimeInMillis();
    }

    public static long getTimeInSeconds(Date date) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.util.AppDateUtils", "getTimeInSeconds", new Object[]{date});
        // Integer division truncates toward zero and drops milliseconds: 1500 ms gives 1 second,
        // and -1500 ms gives -1.
        return date.getTime() / 1000;
    }
}
