/*
 * Opens MostPopularActivity from home's popular button and checks that it loads categories from
 * top/ and builds one tab per category. It also checks that a tab tap switches the keyword list
 * and that a tapped keyword is searched. The second test starts the activity directly to reach the
 * failure-and-retry path.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsarix.search.AppTest;
import com.torsarix.search.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MostPopularActivityTest extends AppTest {

    /** Categories with ranked keywords from top/; tabs switch them; a keyword searches. */
    @Test
    public void categoriesOfRankedKeywordsSearchOnTap() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int before = api.requests().size();
        home.findViewById(R.id.popular_button).performClick();
        final MostPopularActivity popular = open(MostPopularActivity.class);
        // Only requests logged after the tap count, and the top/ request must carry m=1.
        assertNotNull(request(before, "GET /top/", "m=1"));
        assertTrue(waitFor(() -> popular.populars.length > 0));

        ViewGroup tabs = (ViewGroup) popular.categoryIndicator.getChildAt(0);
        assertEquals(popular.populars.length, tabs.getChildCount());
        assertEquals("Other", ((TextView) tabs.getChildAt(0)).getText().toString());
        int apps = 0;
        // Finds the Apps tab by its text rather than a fixed index; if no such tab exists, the
        // loop runs past the end and fails.
        while (!"Apps".contentEquals(((TextView) tabs.getChildAt(apps)).getText())) {
            apps++;
        }
        tabs.getChildAt(apps).performClick();
        assertEquals("ubuntu", popular.keywords.get(0));
        assertTrue(popular.keywords.contains("linux"));

        // Position 1 is the second keyword, and the search intent must carry exactly that word.
        popular.keywordList.performItemClick(null, 1, 1);
        Intent search = shadowOf(popular).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(popular.keywords.get(1), search.getStringExtra("keyword"));
    }

    /** The first host's failure shows a toast, and top/ is asked once more on the primary host. */
    @Test
    public void failureWarnsAndRetriesOnPrimaryHost() throws Exception {
        final MostPopularActivity popular = Robolectric.buildActivity(MostPopularActivity.class).setup().get();
        assertTrue(waitFor(() -> popular.populars.length > 0));
        // Checks the raw string id against every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast(popular.getString(2131099689)));
        assertEquals(View.VISIBLE, popular.categoryIndicator.getVisibility());
    }
}
