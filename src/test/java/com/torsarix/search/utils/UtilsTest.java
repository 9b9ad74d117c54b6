/*
 * Unit checks for helpers in the utils package and for the result entity's Parcelable form.
 * Versions compare part by part as numbers. File sizes scale by 1024, with two decimals from MB
 * up. Relative dates are worked out from a UTC timestamp string. A SearchResultEntity parsed from
 * JSON must come back unchanged from a Parcel.
 */
package com.torsarix.search.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.torsarix.search.entity.SearchResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void versionComparison() {
        // Parts compare as numbers, so 10 beats 9. On an equal prefix the longer version ranks
        // higher, even when the extra part is 0.
        assertTrue(UpdateUtils.compareVersions("1.10", "1.9") > 0);
        assertTrue(UpdateUtils.compareVersions("1.2", "1.2.1") < 0);
        assertTrue(UpdateUtils.compareVersions("1.2.0", "1.2") > 0);
        assertTrue(UpdateUtils.compareVersions("1.2-beta", "1.2.1") > 0);
        assertEquals(0, UpdateUtils.compareVersions("2.0", "2.0"));
        // Empty input never reports an update. Because 1.0 is not newer and 1.0.1 is, the
        // installed version sorts at or above 1.0 and below 1.0.1.
        assertFalse(UpdateUtils.isUpdateAvailable(RuntimeEnvironment.getApplication(), ""));
        assertFalse(UpdateUtils.isUpdateAvailable(RuntimeEnvironment.getApplication(), "1.0"));
        assertTrue(UpdateUtils.isUpdateAvailable(RuntimeEnvironment.getApplication(), "1.0.1"));
    }

    @Test
    public void fileSizes() {
        // Below 1024 the value stays in bytes. KB is shown as a whole number, so 1536 gives 1 KB
        // and not 1.5. MB and GB keep two decimals: 1572864 / 1048576 = 1.50.
        assertEquals("512 B", Common.formatFileSize(512));
        assertEquals("1 KB", Common.formatFileSize(1536));
        assertEquals("1.50 MB", Common.formatFileSize(1572864));
        assertEquals("2.00 GB", Common.formatFileSize(2147483648L));
    }

    private static String ago(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is written in UTC, so formatRelativeDate must read it as UTC for the
        // expected differences to hold.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Common.formatRelativeDate(format.format(new Date(System.currentTimeMillis() - seconds * 1000)));
    }

    @Test
    public void relativeDates() {
        // A time in the future still shows 1 min. 330 seconds gives 5 min and 7199 seconds gives 1
        // hours, so values round down. 61 days count as 2 months and 400 days as 1 years. Text
        // that is not a timestamp gives an empty string.
        assertEquals("1 min", ago(-600));
        assertEquals("5 min", ago(330));
        assertEquals("1 hours", ago(7199));
        assertEquals("3 days", ago(3 * 86400 + 100));
        assertEquals("2 months", ago(61L * 86400));
        assertEquals("1 years", ago(400L * 86400));
        assertEquals("", Common.formatRelativeDate("yesterday"));
    }

    @Test
    public void resultSurvivesParcel() {
        SearchResultEntity result = new Gson().fromJson("{\"name\":\"n\",\"info_hash\":\"h\",\"files_num\":3,\"id\":7,\"category\":6,"
                + "\"seeds\":4,\"length\":99,\"maybe_fake\":true,\"last_seen\":\"l\",\"files\":[{\"path\":\"a\",\"length\":5}]}", SearchResultEntity.class);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SearchResultEntity back = SearchResultEntity.CREATOR.createFromParcel(parcel);
        // The files are removed from both toString forms before the text comparison. The files are
        // then checked through their getters.
        assertEquals(result.toString().replaceAll("files=\\S+", ""), back.toString().replaceAll("files=\\S+", ""));
        assertEquals("a", back.files[0].getPath());
        assertEquals(5, back.files[0].getLength());
    }
}
