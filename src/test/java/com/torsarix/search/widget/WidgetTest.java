/*
 * Exercises two list widgets on a bare Activity, without the app's test base class.
 * LoadListViewProxy must call its load listener only while load-more is shown and no load is
 * already pending. SearchSortBar must report each change as a sort code while only one of its
 * labels stays active.
 */
package com.torsarix.search.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.torsarix.search.R;
import com.torsarix.search.net.model.SearchSort;
import com.torsarix.search.ui.SearchSortBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadProxyLoadsOnlyWhenItCan() {
        LoadListViewProxy proxy = new LoadListViewProxy(new ListView(activity));
        final int[] loads = {0};
        proxy.setOnLoadListener(() -> loads[0]++);
        proxy.loadMore();
        // Before showLoadMore, loadMore fires nothing.
        assertEquals(0, loads[0]);
        proxy.showLoadMore();
        proxy.loadMore();
        proxy.loadMore();
        proxy.hideFooter();
        // The second loadMore, sent while the first is pending, does not fire again, and
        // hideFooter does not re-arm it. resetLoadMore does re-arm it, even after the footer was
        // hidden.
        assertEquals(1, loads[0]);
        proxy.resetLoadMore();
        proxy.loadMore();
        assertEquals(2, loads[0]);
    }

    @Test
    public void sortBarKeepsOneLabelActiveAndCycles() {
        SearchSortBar bar = new SearchSortBar(activity);
        final List<String> codes = new ArrayList<>();
        bar.setOnSortChangedListener(new SearchSortBar.OnSortChangedListener() {
            @Override
            public void onSortChanged(SearchSort sort) {
                codes.add(sort.toCode());
            }

            @Override
            public void onMobileSearchChanged(boolean enabled) {
                codes.add("mobile " + enabled);
            }
        });
        SearchSort primary = new SearchSort();
        primary.primarySort = SearchSort.Sort.DESC;
        // setSearchSort sets the starting state without calling the listener, since the first
        // recorded code comes from a click.
        bar.setSearchSort(primary);
        StatusLabel secondary = (StatusLabel) bar.findViewById(R.id.search_sort_bar_secondary);
        // The first code is -2 and not -1, so clicking secondary also cleared the primary DESC set
        // above. Further clicks on the same label switch between DESC and ASC, giving -2, 2, -2.
        secondary.performClick();
        secondary.performClick();
        secondary.performClick();
        // Clicking tertiary gives -3 and resets secondary to NONE, so only one label stays active.
        bar.findViewById(R.id.search_sort_bar_tertiary).performClick();
        assertEquals("[-2, 2, -2, -3]", codes.toString());
        assertEquals(StatusLabel.Status.NONE, secondary.getStatus());
    }
}
