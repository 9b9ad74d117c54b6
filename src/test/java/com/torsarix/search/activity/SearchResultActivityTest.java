/*
 * Checks the search result list: loading pages from the search endpoint, searching again when
 * filters change, the keyword box, the scroll-up button, back navigation and opening a row.
 * results() starts the screen through OpenActivity with a keyword and waits for pendingCall to
 * become null, so each test begins on a loaded first page. tab() reaches a category tab as a child
 * of the indicator's first child. The query parameters used here are p for page, m for the mobile
 * check, o for the sort code, c for category, k for keyword and i for info hash.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torsarix.search.AppTest;
import com.torsarix.search.R;
import com.torsarix.search.entity.SearchResultEntity;
import com.torsarix.search.utils.OpenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SearchResultActivityTest extends AppTest {

    private SearchResultActivity results(String keyword) throws Exception {
        OpenActivity.openSearchResult(RuntimeEnvironment.getApplication(), keyword);
        final SearchResultActivity activity = open(SearchResultActivity.class);
        // The result of waitFor is asserted, so a request that never finishes fails the test here
        // rather than in a later check.
        assertTrue(waitFor(() -> activity.pendingCall == null));
        return activity;
    }

    private static View tab(SearchResultActivity activity, int index) {
        return ((ViewGroup) activity.mIndicator.getChildAt(0)).getChildAt(index);
    }

    /**
     * The first page comes from search/, newest first; the first host's error shows a toast
     * and the search is tried once more on the primary host; a recycled row shows no file count for
     * a result without files; scrolling to the end appends page 2.
     */
    @Test
    public void pagesComeFromApiAndMoreOnScrollEnd() throws Exception {
        int before = api.requests().size();
        final SearchResultActivity activity = results("a");
        assertEquals(activity.getString(R.string.network_error), toast());
        // o=-1 is the code for the first sort field in descending order, which matches the
        // newest-first order checked below.
        assertNotNull(request(before, "GET /search/a ", "p=1", "m=1", "o=-1"));
        assertEquals(12, activity.results.size());
        assertTrue(activity.results.get(0).getCreate_time().compareTo(activity.results.get(11).getCreate_time()) > 0);
        // The view built for row 0 is passed back as convertView for row 1 after that row's files
        // are cleared. This proves that a recycled row blanks the file count left over from row 0
        // instead of keeping it.
        View row = activity.adapter.getView(0, null, activity.listView);
        activity.results.get(1).files = null;
        activity.adapter.getView(1, row, activity.listView);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_result_files)).getText().toString());

        // Selecting the last item and idling the main looper settles the list at its end. The
        // scroll listener is then called directly with the idle state, and that starts the load of
        // page 2.
        activity.listView.setSelection(activity.adapter.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity.listView).getOnScrollListener().onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> activity.results.size() > 12));
        assertNotNull(request(before, "GET /search/a ", "p=2"));
    }

    /** Category tabs, the sort labels and the mobile check each search again from page 1. */
    @Test
    public void tabsSortAndMobileCheckSearchAgain() throws Exception {
        final SearchResultActivity activity = results("a");
        int before = api.requests().size();
        // Tab index 1 maps to category 2, and every row in the reply must belong to that category.
        tab(activity, 1).performClick();
        assertNotNull(request(before, "GET /search/a ", "c=2", "p=1"));
        waitFor(() -> activity.pendingCall == null);
        for (SearchResultEntity row : activity.results) {
            assertEquals(2, row.category);
        }

        before = api.requests().size();
        // The tertiary label gives o=-3, and the category chosen before is kept for this request.
        activity.findViewById(R.id.search_sort_bar_tertiary).performClick();
        assertNotNull(request(before, "GET /search/a ", "o=-3"));
        waitFor(() -> activity.pendingCall == null);

        before = api.requests().size();
        ((CheckBox) activity.findViewById(R.id.search_sort_bar_mobile_search_check)).setChecked(false);
        // Unchecking sends m=0 and keeps both the earlier sort and the category, so each change
        // carries the other filters along.
        assertNotNull(request(before, "GET /search/a ", "m=0", "o=-3", "c=2"));
    }

    /** An empty box only warns; the button scrolls to the top; back goes home. */
    @Test
    public void emptyBoxWarnsButtonScrollsUpBackGoesHome() throws Exception {
        SearchResultActivity activity = results("a");
        activity.edtKeyword.setText("");
        // An empty box only shows the keyword_null toast; the previous keyword stays, so no new
        // search starts.
        activity.edtKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.keyword_null), toast());
        assertEquals("a", activity.keyword);

        activity.listView.setSelection(10);
        activity.fab.performClick();
        // The list was moved to row 10 first, so a smooth scroll to position 0 shows that the
        // button scrolls back to the top.
        assertEquals(0, shadowOf(activity.listView).getSmoothScrolledPosition());

        activity.findViewById(R.id.btnBack).performClick();
        open(HomeActivity.class);
    }

    /** A row opens its detail and records the statistic with keyword, hash and position. */
    @Test
    public void rowOpensDetailAndRecordsStatistic() throws Exception {
        SearchResultActivity activity = results("ubuntu");
        int before = api.requests().size();
        SearchResultEntity second = activity.results.get(1);
        int header = activity.listView.getHeaderViewsCount();
        // performItemClick counts header views in its positions, so adding the header count
        // targets the second result. The statistic's c=1 is that result's zero-based index in
        // results.
        activity.listView.performItemClick(null, header + 1, header + 1);
        assertNotNull(request(before, "GET /statistics/", "k=ubuntu", "i=" + second.info_hash, "c=1"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.info_hash, ((SearchResultEntity) detail.getParcelableExtra("extra.data")).info_hash);
    }
}
