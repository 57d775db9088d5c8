/*
 * Converts between the server's yyyy-MM-dd text, display text in dd.MM.yyyy, and two-digit years,
 * with a new SimpleDateFormat made on each call so no formatter is shared.
 */
package ua.com.priredor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    private static final String DISPLAY_DATE_FORMAT = "dd.MM.yyyy";

    public static Date convertFromString(String date) {
        // Null or unparseable text gives null rather than an exception.
        if (date == null) return null;
        try {
            return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertToString(long timeInMillis) {
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(new Date(timeInMillis));
    }

    public static int currentYearTwoDigits() {
        // The year modulo 100, so a year ending in 09 gives 9 with no leading zero; at the end of
        // a century the next year gives 0.
        return Calendar.getInstance().get(Calendar.YEAR) % 100;
    }

    public static int nextYearTwoDigits() {
        return (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100;
    }
}
