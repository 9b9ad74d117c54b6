/*
 * Checks the network core: query building in UrlBuilder, the sort code from SearchSort, parsing in
 * GsonResultParse and the error codes BaseRequest passes to its callback. codeInto() builds a
 * callback that writes either the parsed array's length or the failure code into an AtomicInteger.
 * This lets three requests started together be awaited as a group and then checked one by one.
 */
package com.torsarix.search.net.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torsarix.search.App;
import com.torsarix.search.AppTest;
import com.torsarix.search.entity.Popular;
import com.torsarix.search.net.model.SearchSort;
import com.zhy.http.okhttp.request.RequestCall;

import org.json.JSONException;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class NetCoreTest extends AppTest {

    @Test
    public void urlBuilderAddsDefaultsAndEncodes() {
        String url = new UrlBuilder("http://h.example/search/x").addParam("q", "a b").addParam("n", null).build();
        assertTrue(url.startsWith("http://h.example/search/x?"));
        // Each expected pair is searched for between ampersands, so s=3 cannot match inside s=30.
        // A null value appears as an empty one, and the space is form-encoded as +.
        for (String part : new String[]{"appid=" + App.appId, "s=3", "q=a+b", "n="}) {
            assertTrue(url, ("&" + url.substring(url.indexOf('?') + 1) + "&").contains("&" + part + "&"));
        }
        // When the URL already has a query, the new pairs go after it. A caller's s replaces the
        // default 3 instead of adding a second s.
        String given = new UrlBuilder("http://h.example/?x=1").addParam("s", "9").build();
        assertTrue(given, given.startsWith("http://h.example/?x=1") && given.contains("s=9") && !given.contains("s=3"));
    }

    @Test
    public void searchSortCodeTakesFirstSetField() {
        // toCode gives the field number of the first of primary, secondary and tertiary that is
        // set and not NONE, negated for DESC, and null when none is set. For example, tertiary ASC
        // gives 3; secondary DESC then takes over with -2; primary NONE is skipped; primary ASC
        // gives 1.
        SearchSort sort = new SearchSort();
        assertNull(sort.toCode());
        sort.tertiarySort = SearchSort.Sort.ASC;
        assertEquals("3", sort.toCode());
        sort.secondarySort = SearchSort.Sort.DESC;
        assertEquals("-2", sort.toCode());
        sort.primarySort = SearchSort.Sort.NONE;
        assertEquals("-2", sort.toCode());
        sort.primarySort = SearchSort.Sort.ASC;
        assertEquals("1", sort.toCode());
    }

    @Test
    public void gsonParseRejectsEmptyBody() {
        try {
            // An empty body is reported as a JSONException rather than parsed as an empty array.
            new GsonResultParse<>(Popular[].class).parse("");
            fail();
        } catch (JSONException expected) {
        }
    }

    private static RequestCallback<Popular[]> codeInto(final AtomicInteger code) {
        return new RequestCallback<Popular[]>() {
            @Override
            public void onSuccess(Popular[] result) {
                code.set(result.length);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                code.set(errorCode);
            }
        };
    }

    /** -1000 for an answer of the wrong shape, -1001 for no answer, -1004 when cancelled. */
    @Test
    public void requestErrorCodes() throws Exception {
        // A counter value of 1 means its callback has not run yet; every expected outcome here is
        // a negative code.
        final AtomicInteger parse = new AtomicInteger(1);
        // This URL answers with a body that is not a Popular array, which gives -1000. The https
        // URL below gets no answer, which gives -1001.
        new BaseRequest<Popular[]>().get("http://search-primary.example/hot/", null, new GsonResultParse<>(Popular[].class), codeInto(parse));
        final AtomicInteger network = new AtomicInteger(1);
        new BaseRequest<Popular[]>().get("https://search-primary.example/top/", null, new GsonResultParse<>(Popular[].class), codeInto(network));
        final AtomicInteger cancelled = new AtomicInteger(1);
        RequestCall call = new BaseRequest<Popular[]>().get("http://search-primary.example/top/", null, new GsonResultParse<>(Popular[].class), codeInto(cancelled));
        // Cancelling straight after get stops the call before it completes, and the callback
        // reports -1004.
        call.cancel();
        assertTrue(waitFor(() -> parse.get() != 1 && network.get() != 1 && cancelled.get() != 1));
        assertEquals(-1000, parse.get());
        assertEquals(-1001, network.get());
        assertEquals(-1004, cancelled.get());
    }
}
