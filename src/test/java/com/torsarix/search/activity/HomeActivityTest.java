/*
 * Tests HomeActivity against the local SearchApiServer: tab switching and the back warning,
 * failover between domains, the update offer and its download, hot keywords, and the search box.
 * home builds a fully started activity, and searchTab finds the SearchFragment among the fragments
 * held by the activity's manager.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarix.search.App;
import com.torsarix.search.AppTest;
import com.torsarix.search.R;
import com.torsarix.search.fragment.SearchFragment;
import com.torsarix.search.utils.SharePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import searchapi.SearchApiServer;

public class HomeActivityTest extends AppTest {

    /**
     * setup runs create, start and resume in one call, so the fragments and their views exist when
     * a test reads them.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns null if no SearchFragment is attached, and callers then fail on getView.
     */
    private static SearchFragment searchTab(HomeActivity home) {
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchFragment) {
                return (SearchFragment) fragment;
            }
        }
        return null;
    }

    /** Tabs switch by tap or swipe; the first back press only warns. */
    @Test
    public void tabsSwitchAndFirstBackWarns() {
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_container);
        // The tap and the later pager change must each update the other: the tap moves the pager,
        // and the page change repaints the tab icons and texts.
        home.findViewById(R.id.ll_forum_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tv_forum_tab).isSelected());
        pager.setCurrentItem(0);
        assertTrue(home.findViewById(R.id.tv_search_tab).isSelected());
        assertFalse(home.findViewById(R.id.iv_forum_tab).isSelected());

        // Sent straight to onKeyDown as a single press; with no second press, the activity must
        // still be running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press again to exit", toast());
        assertFalse(home.isFinishing());
    }

    /** Https on every host fails, then http answers; it is saved and its slogan shown. */
    @Test
    public void failsOverToWorkingHostAndSavesIt() throws Exception {
        // Requests are counted first, so that request matches only lines logged after this
        // activity starts.
        int before = api.requests().size();
        HomeActivity home = home();
        assertNotNull(request(before, "GET /apk/apk.html"));
        final TextView slogan = (TextView) searchTab(home).getView().findViewById(R.id.doming_text);
        assertTrue(waitFor(() -> "Free and open torrents".contentEquals(slogan.getText())));
        // The saved url and the false https flag show that plain http on the primary host was kept
        // after https failed everywhere.
        assertEquals("http://search-primary.example/", SharePreference.getString(home, "domainavailableurl"));
        assertFalse(SharePreference.getBoolean(home, "pref.use_https"));
        assertEquals(3, App.domainHelper.getDomainCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A newer version offers the update, whose download is not installed unsigned. */
    @Test
    public void newerVersionDownloadsUpdate() throws Exception {
        // Builds a second server from a copy of the data with the version raised from 1.0 to 1.1,
        // placed next to a copy of the release apk, so the app sees a newer version.
        Path dir = Files.createTempDirectory("api");
        String data = new String(Files.readAllBytes(new File("stubs/data/api-data.json").toPath()), StandardCharsets.UTF_8);
        Files.write(dir.resolve("api-data.json"), data.replace("\"version\": \"1.0\"", "\"version\": \"1.1\"").getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("stubs/data/app-release.apk").toPath(), dir.resolve("app-release.apk"));
        SearchApiServer newer = new SearchApiServer(dir.resolve("api-data.json").toString());
        newer.start(0);
        // The shared api field and the proxy port are switched to the new server and restored in
        // finally, so later tests reach the shipped data again.
        SearchApiServer shipped = api;
        api = newer;
        System.setProperty("http.proxyPort", String.valueOf(newer.port()));
        // The storage state is set before home is built, so the update flow already sees external
        // storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            HomeActivity home = home();
            assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(home.getString(R.string.version_update_format), shadowOf(update).getMessage().toString());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Skip 0 is enough because the new server's log holds only this test's requests; the
            // line must carry the app id.
            assertNotNull(request(0, "GET /apk/app-release.apk", "id=" + App.appId));
            assertTrue(waitFor(() -> !home.downloadDialog.isShowing()));
            assertEquals(100, home.progressBar.getProgress());
            // The saved file must have the served apk's byte count, and no activity may be started
            // to install it.
            assertEquals(Files.size(dir.resolve("app-release.apk")), home.apkFile.length());
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            newer.stop();
            api = shipped;
            System.setProperty("http.proxyPort", String.valueOf(api.port()));
        }
    }

    /** Up to six hot keywords after the domain event, with no empty hint; a tap searches it. */
    @Test
    public void hotKeywordsShownAndSearched() throws Exception {
        HomeActivity home = home();
        final ListView list = (ListView) searchTab(home).getView().findViewById(R.id.list_view);
        // An adapter count of six means the list has been filled, and the first item must be the
        // data's top keyword.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 6));
        assertEquals("ubuntu", list.getAdapter().getItem(0));
        assertEquals(View.INVISIBLE, searchTab(home).getView().findViewById(R.id.empty_hint).getVisibility());
        // ListView children exist only after layout; populateItems creates them so that a row's
        // label can be tapped.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.label).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("ubuntu", search.getStringExtra("keyword"));
    }

    /** Enter in home's search box opens the results; a second search within a second is dropped. */
    @Test
    public void searchBoxOpensResultsOncePerSecond() {
        HomeActivity home = home();
        EditText input = (EditText) searchTab(home).getView().findViewById(R.id.search_input);
        input.setText("sintel");
        // Two search actions in a row: only the first may open the results, so the second
        // getNextStartedActivity must return null.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(Arrays.asList(SearchResultActivity.class.getName(), "sintel"),
                Arrays.asList(search.getComponent().getClassName(), search.getStringExtra("keyword")));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
