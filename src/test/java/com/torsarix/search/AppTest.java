package com.torsarix.search;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.torsarix.search.net.DomainHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }
}
