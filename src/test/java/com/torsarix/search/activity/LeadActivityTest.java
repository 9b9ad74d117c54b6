/*
 * Starts LeadActivity from the package's launch intent, then checks the guide pager, its page dots
 * and the first-use flag. The first test confirms the custom App class and a non-empty appId. The
 * second pages to the end, taps continue, and then relaunches to see the guide skipped.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsarix.search.App;
import com.torsarix.search.AppTest;
import com.torsarix.search.R;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.SharePreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LeadActivityTest extends AppTest {

    private static LeadActivity launch() {
        // getLaunchIntentForPackage reads the manifest, and asserting its class proves that
        // LeadActivity is the launcher entry before it is built.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torsarix.search");
        assertEquals(LeadActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LeadActivity.class, launcher).setup().get();
    }

    /** The launcher opens the guide, in the real App. */
    @Test
    public void launcherOpensGuideInApp() {
        LeadActivity activity = launch();
        assertTrue(activity.getApplication() instanceof App);
        assertTrue(App.appId.length() > 0);
        assertEquals(4, ((ViewPager) activity.findViewById(2131558581)).getAdapter().getCount());
    }

    /** Dots follow the page; the last page's button opens the splash, and later starts skip the guide. */
    @Test
    public void finishingGuideOpensSplashAndIsRemembered() {
        LeadActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(2131558581);
        // Jumps to index 3, the last page, without animation so that the page state updates at
        // once.
        pager.setCurrentItem(3, false);
        // Dots are compared by the drawable resource each was created from, so after the jump the
        // fourth dot and the first must show different images.
        assertEquals(2130903098, shadowOf(activity.fourthDot.getDrawable()).getCreatedFromResId());
        assertEquals(2130903097, shadowOf(activity.firstDot.getDrawable()).getCreatedFromResId());
        // Fragments are read by their position in the manager, here the third and fourth pages;
        // only the last page shows the continue button.
        assertEquals(View.GONE, activity.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.continueBtn).getVisibility());
        View continueButton = activity.getSupportFragmentManager().getFragments().get(3).getView()
                .findViewById(R.id.continueBtn);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();

        open(AdvertisementActivity.class);
        assertTrue(activity.isFinishing());
        // The first-use key is stored as true, and the relaunch below depends on it.
        assertTrue(SharePreference.getBoolean(activity, Definition.firstUseKey));

        LeadActivity again = launch();
        assertTrue(again.isFinishing());
        open(AdvertisementActivity.class);
    }
}
