/*
 * Decides whether a version newer than the installed one is available. isUpdateAvailable reads the
 * installed versionName and compares it with the server string through VersionStringComparator.
 * The comparator splits both strings on runs of non-alphanumeric characters and compares the
 * pieces from left to right.
 */
package com.torsarix.search.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Comparator;

public class UpdateUtils {

    public static int compareVersions(String version, String otherVersion) {

        VersionStringComparator comparer = new VersionStringComparator();
        return comparer.compareVersionStrings(version, otherVersion);
    }

    public static boolean isUpdateAvailable(Context context, String apiVersion) {

        // Treat an empty API response as no update required.
        if (TextUtils.isEmpty(apiVersion)) {

            return false;
        }

        // Treat any error reading the client version as an update being required.
        String clientVersion = null;

        try {

            clientVersion =
                    context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // Ignore. Next statement will catch the null return.
        }

        if (TextUtils.isEmpty(clientVersion)) {

            return true;
        }

        // For example, "1.10" against "1.9": the first parts are equal, then 10 minus 9 is
        // positive, so an update is reported.
        return (compareVersions(apiVersion, clientVersion) > 0);
    }

    private static class VersionStringComparator implements Comparator {

        public int compareVersionStrings(String s, String t) {

            if (s == null && t == null) {

                return 0;
            }

            if (s == null) {

                return -1;
            }

            if (t == null) {

                return 1;
            }

            // For example, "2.0-beta" splits into "2", "0" and "beta".
            String[] sParts = s.split("[^a-zA-Z0-9]+");

            String[] tParts = t.split("[^a-zA-Z0-9]+");

            final int sLength = sParts.length;

            final int tLength = tParts.length;

            // The loop runs to the shorter length inclusive, so the checks below can decide when
            // one string runs out. For example, "1.2" against "1.2.1" returns -1 at i = 2.
            for (int i = 0, length = Math.min(sLength, tLength); i <= length; i++) {

                if (i == sLength) {

                    return (i == tLength ? 0 : -1);
                }

                if (i == tLength) {

                    return +1;
                }

                // A part that is not a number counts as MAX_VALUE, so it ranks above any numeric
                // part. Two text parts tie here and fall through to the string comparison.
                int sPartAsInt = Integer.MAX_VALUE;

                try {

                    sPartAsInt = Integer.parseInt(sParts[i]);

                } catch (Exception exception) {}

                int tPartAsInt = Integer.MAX_VALUE;

                try {

                    tPartAsInt = Integer.parseInt(tParts[i]);

                } catch (Exception exception) {}

                if (sPartAsInt != tPartAsInt) {

                    return (sPartAsInt - tPartAsInt);
                }

                // Equal numeric values with different text, such as "01" and "1", are ordered by
                // String.compareTo.
                int result = sParts[i].compareTo(tParts[i]);

                if (result != 0) {

                    return result;
                }
            }

            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {

            String s = (String)o1;
            String t = (String)o2;
            return compareVersionStrings(s, t);
        }
    }
}
