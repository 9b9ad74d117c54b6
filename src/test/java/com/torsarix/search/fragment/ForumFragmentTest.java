/*
 * Checks the feedback form on the home screen's forum tab, which posts the message and the mail to
 * the feedback endpoint. forum() clicks the tab and scans the support fragment manager for a
 * ForumFragment, returning null if none is attached. The first test shows that an empty message is
 * refused, and that a filled one is posted once, cleared and thanked. The second test calls
 * sendFeedback directly with a base URL that cannot be reached, to take the failure path.
 */
package com.torsarix.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.torsarix.search.AppTest;
import com.torsarix.search.R;
import com.torsarix.search.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForumFragmentTest extends AppTest {

    private static ForumFragment forum(HomeActivity home) {
        home.findViewById(R.id.ll_forum_tab).performClick();
        for (Object fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ForumFragment) {
                return (ForumFragment) fragment;
            }
        }
        return null;
    }

    /** The forum tab sends the message and mail as feedback; an empty message sends nothing. */
    @Test
    public void sendsFeedbackFromForumTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ForumFragment forum = forum(home);
        final EditText message = (EditText) forum.getView().findViewById(R.id.edt_feedback);
        ((EditText) forum.getView().findViewById(R.id.edt_mail)).setText("reader@example.org");
        int before = api.requests().size();
        forum.getView().findViewById(R.id.btn_send).performClick();
        // A mail address alone is not enough. With the message empty nothing is posted, as the
        // single feedback request counted at the end confirms.
        assertEquals(home.getString(R.string.feedback_empty), toast());

        message.setText("More books, please");
        forum.getView().findViewById(R.id.btn_send).performClick();
        assertNotNull(request(before, "POST /feedback", "mail=reader@example.org", "feedback=More books, please"));
        // The message box is cleared after a successful reply, so waiting for it puts the thanks
        // check after the response.
        assertTrue(waitFor(() -> message.getText().length() == 0));
        assertEquals(home.getString(R.string.feedback_thanks), toast());
        assertEquals(1, api.requests().subList(before, api.requests().size()).stream().filter(line -> line.contains("/feedback")).count());
    }

    /** A failure warns and sends once more on the primary host. */
    @Test
    public void failureWarnsAndRetriesOnPrimaryHost() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ForumFragment forum = forum(home);
        int before = api.requests().size();
        // Hosts under the reserved .invalid domain never resolve, so this first attempt fails. The
        // mail is passed as an empty string.
        forum.sendFeedback("https://search-unreachable.invalid/", "Hello", "");
        assertNotNull(request(before, "POST /feedback", "feedback=Hello"));
        assertTrue(waitFor(() -> ShadowToast.showedToast(home.getString(R.string.feedback_thanks))));
        // Both toasts appear: the failure toast from the unreachable host and the thanks from the
        // retry on the primary host.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.feedback_failure)));
    }
}
