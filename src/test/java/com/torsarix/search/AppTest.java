package com.torsarix.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarix.search.activity.DetailActivity;
import com.torsarix.search.activity.SearchResultActivity;
import com.torsarix.search.net.DomainHelper;
import com.torsarix.search.utils.OpenActivity;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import searchapi.SearchApiServer;

/**
 * The host's part, as a device does it: the search API stand-in on a free local port reached
 * through the proxy settings, INTERNET granted, and the main looper run while the network answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static SearchApiServer api;

    public static SearchApiServer startApi() throws IOException {
        if (api == null) {
            api = new SearchApiServer("stubs/data/api-data.json");
            api.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(api.port()));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        return api;
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Waits for the stand-in to log a request whose line holds every part, after the first skip lines. */
    protected static String request(final int skip, final String... parts) throws Exception {
        final String[] found = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> lines = api.requests();
                for (String line : lines.subList(Math.min(skip, lines.size()), lines.size())) {
                    boolean all = true;
                    for (String part : parts) {
                        all &= line.contains(part);
                    }
                    if (all) {
                        found[0] = line;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Builds the activity from the next intent the app started, which must be for that class. */
    protected static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Searches the keyword from the app, then opens the detail of the first row. */
    protected static DetailActivity detail(String keyword) throws Exception {
        OpenActivity.openSearchResult(RuntimeEnvironment.getApplication(), keyword);
        SearchResultActivity results = open(SearchResultActivity.class);
        final ListView list = ((PullToRefreshListView) results.findViewById(R.id.mPullToRefreshListView)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), list.getHeaderViewsCount());
        return open(DetailActivity.class);
    }

    /** A tap as a user makes it, with what it posts run: ButterKnife's debouncing waits for that. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Before
    public void startHost() throws IOException {
        startApi();
    }

    /** The process ends with the test: the next one starts with no domain state. */
    @After
    public void endProcess() throws Exception {
        java.lang.reflect.Field instance = DomainHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
    }
}
