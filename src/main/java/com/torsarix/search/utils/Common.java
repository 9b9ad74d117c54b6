/*
 * Formats values for display: byte counts with binary units, and timestamps as coarse elapsed-time
 * labels. formatRelativeDate parses a UTC date string and passes its epoch milliseconds to
 * formatElapsedTime, which picks the largest unit that fits.
 */
package com.torsarix.search.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Common {

    public static String formatFileSize(long byteCount) {

        // The ".00" pattern always prints two decimals. For example, 1572864 bytes becomes "1.50
        // MB".
        DecimalFormat df = new DecimalFormat(".00");

        if (byteCount >= 1073741824f) {

            return df.format(byteCount / 1073741824f) + " GB";
        }

        if (byteCount >= 1048576L) {

            return df.format((float)byteCount / 1048576L) + " MB";
        }

        if (byteCount >= 1024L) {

            // KB uses integer division and prints no decimals, so 1536 bytes prints "1 KB".
            return byteCount / 1024L + " KB";
        }

        return byteCount + " B";
    }

    public static String formatRelativeDate(String dateStr) {

        String timestamp = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {

            // The input is read as UTC whatever the device zone, so the elapsed time is measured
            // from the right instant.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = dateFormat.parse(dateStr);
            long time = date.getTime();
            timestamp = formatElapsedTime(time);

        } catch (ParseException e) {

            // On a parse failure the method returns the empty string.
            e.printStackTrace();
        }

        return timestamp;
    }

    private static String formatElapsedTime(long time) {

        String timestamp;

        // Seconds since the given time. Months below count as 30 days and years as 360 days.
        long elapsedTime = (System.currentTimeMillis() - time) / 1000L;

        if (elapsedTime < 3600L) {

            int minutes = (int)elapsedTime / 60;

            // Anything under one minute, including a time in the future, shows "1 min".
            timestamp = (minutes < 1 ? "1 min" : minutes + " min");

        } else if (elapsedTime < 86400L) {

            int hours = (int)elapsedTime / 3600;

            timestamp = hours + " hours";

        } else if (elapsedTime < 30 * 86400L) {

            int days = (int)elapsedTime / 86400;

            timestamp = days + " days";

        } else if (elapsedTime < 12 * 30 * 86400L) {

            // For example, 90 days is 7776000 s, and 7776000 / 2592000 gives "3 months".
            int months = (int)elapsedTime / (30 * 86400);

            timestamp = months + " months";

        } else {

            int years = (int)elapsedTime / (12 * 30 * 86400);

            timestamp = years + " years";
        }

        return timestamp;
    }
}
