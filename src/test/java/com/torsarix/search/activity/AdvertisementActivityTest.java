/*
 * Checks the splash screen's three exits: the timed countdown, the skip button and leaving early
 * through back. Each case builds a fresh AdvertisementActivity and inspects the application's
 * queue of started activities.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torsarix.search.AppTest;
import com.torsarix.search.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdvertisementActivityTest extends AppTest {

    /** The splash counts down and opens home after 3 s; skip opens it at once; back opens none. */
    @Test
    public void countsDownThenOpensHomeAndSkipOpensAtOnce() throws Exception {
        AdvertisementActivity splash = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        final TextView countdown = (TextView) splash.findViewById(R.id.tvSkipCountDown);
        // The test waits until the countdown reads 1 and only then checks that nothing has
        // started, which shows that home does not open before the count ends.
        assertTrue(waitFor(() -> "1".contentEquals(countdown.getText())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The splash finishes itself, and open then asserts that the next started activity is
        // HomeActivity.
        assertTrue(waitFor(splash::isFinishing));
        open(HomeActivity.class);

        AdvertisementActivity skipped = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        skipped.findViewById(R.id.tvSkip).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        ActivityController<AdvertisementActivity> left = Robolectric.buildActivity(AdvertisementActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Waits longer than the 3 s countdown, in real time, before checking that the destroyed
        // splash started nothing.
        Thread.sleep(3500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
