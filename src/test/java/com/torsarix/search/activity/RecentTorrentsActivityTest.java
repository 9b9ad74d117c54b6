/*
 * Opens RecentTorrentsActivity from home's recent button and checks browsing through browse/:
 * newest-first rows, paging older and newer rows by pull gestures, filtering by a category tab,
 * and opening a row's detail. recent treats call being null with rows present as the first load
 * having finished. pull reads the list's listener so that gestures can be driven without touch
 * events.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torsarix.search.AppTest;
import com.torsarix.search.R;
import com.torsarix.search.entity.SearchResultEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class RecentTorrentsActivityTest extends AppTest {

    private static RecentTorrentsActivity recent() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.recent_button).performClick();
        final RecentTorrentsActivity recent = open(RecentTorrentsActivity.class);
        assertTrue(waitFor(() -> recent.call == null && recent.results.size() > 0));
        return recent;
    }

    /** The listener the pull gestures end in. */
    @SuppressWarnings("unchecked")
    private static PullToRefreshBase.OnRefreshListener2<android.widget.ListView> pull(RecentTorrentsActivity recent) throws Exception {
        // The listener is a private field of the library class, read by reflection because no
        // getter exposes it.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<android.widget.ListView>) listener.get(recent.mPullToRefreshListView);
    }

    /** Newest first from browse/; pull up appends older rows, pull down prepends newer ones. */
    @Test
    public void browsesNewestAndPullsOlderAndNewer() throws Exception {
        final RecentTorrentsActivity recent = recent();
        // The first page holds twelve rows, and ids fall from the first row to the last.
        assertEquals(12, recent.results.size());
        assertEquals(PullToRefreshBase.Mode.BOTH, recent.mPullToRefreshListView.getMode());
        long newest = recent.results.get(0).id;
        long last = recent.results.get(11).id;
        assertTrue(newest > last);

        int before = api.requests().size();
        pull(recent).onPullUpToRefresh(recent.mPullToRefreshListView);
        // Older rows are asked for with the negated id of the last row: a last id of 500 gives
        // id=-500.
        assertNotNull(request(before, "GET /browse/", "id=-" + last));
        assertTrue(waitFor(() -> recent.results.size() > 12));
        assertTrue(recent.results.get(12).id < last);

        // Drops the three newest rows so that pulling down has something to fetch; the first row's
        // id becomes newest - 3, and the request must carry that id.
        recent.results.subList(0, 3).clear();
        recent.adapter.notifyDataSetChanged();
        pull(recent).onPullDownToRefresh(recent.mPullToRefreshListView);
        assertNotNull(request(before, "GET /browse/", "id=" + (newest - 3)));
        assertTrue(waitFor(() -> recent.call == null));
        // After the pull, the dropped rows are back on top and the former first row sits at index
        // 3.
        assertEquals(newest, recent.results.get(0).id);
        assertEquals(newest - 3, recent.results.get(3).id);
    }

    /** A category tab browses that category; a row opens its detail and records a statistic. */
    @Test
    public void tabsFilterAndRowOpensDetail() throws Exception {
        final RecentTorrentsActivity recent = recent();
        int before = api.requests().size();
        ((ViewGroup) recent.mIndicator.getChildAt(0)).getChildAt(7).performClick();
        // Tapping the eighth tab, index 7, must request c=8, and every row that comes back must be
        // in category 8.
        assertNotNull(request(before, "GET /browse/", "c=8"));
        assertTrue(waitFor(() -> recent.call == null));
        for (SearchResultEntity row : recent.results) {
            assertEquals(8, row.category);
        }

        before = api.requests().size();
        SearchResultEntity first = recent.results.get(0);
        int header = recent.listView.getHeaderViewsCount();
        // Position and id both equal the header count, which is the first data row.
        recent.listView.performItemClick(null, header, header);
        // A row tap also sends a statistics request carrying the row's info hash and c=-1.
        assertNotNull(request(before, "GET /statistics/", "i=" + first.info_hash, "c=-1"));
        Intent detail = shadowOf(recent).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.info_hash, ((SearchResultEntity) detail.getParcelableExtra("extra.data")).info_hash);
    }
}
