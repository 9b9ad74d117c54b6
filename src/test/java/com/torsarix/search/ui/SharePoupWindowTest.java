/*
 * Opens the share sheet from a detail page and clicks its buttons, which are found by numeric view
 * ids. Four buttons each start an ACTION_SEND to a fixed package, carrying the result's share URL.
 * Another button opens an in-app share activity, and a missing target app gives a toast instead of
 * an intent. The last button closes the sheet.
 */
package com.torsarix.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.torsarix.search.AppTest;
import com.torsarix.search.R;
import com.torsarix.search.activity.DetailActivity;
import com.torsarix.search.entity.SearchResultEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SharePoupWindowTest extends AppTest {

    /** Each app gets the result's share URL; Facebook opens its dialog; absent apps get a toast. */
    @Test
    public void sharesResultUrlToEachApp() throws Exception {
        DetailActivity detail = detail("moby dick");
        String hash = ((SearchResultEntity) detail.getIntent().getParcelableExtra("extra.data")).info_hash;
        click(detail.findViewById(R.id.tv_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        // buttons and packages pair up by index. The fourth target also gets a bracketed app tag
        // after the URL, as the check below expects.
        int[] buttons = {2131558652, 2131558653, 2131558654, 2131558655};
        String[] packages = {"com.whatsapp", "com.tumblr", "com.twitter.android", "com.vkontakte.android"};
        for (int i = 0; i < buttons.length; i++) {
            click(sheet.findViewById(buttons[i]));
            Intent send = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("torrent/share/" + hash + (i == 3 ? "/ [torsarix]" : "/")));
        }

        // No Google Play services here, as on a device without them.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Even with the identifier service unbindable, this button still starts its share
        // activity.
        click(sheet.findViewById(2131558650));
        assertEquals("com.facebook.FacebookActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        click(sheet.findViewById(2131558651));
        assertEquals("FacebookMessager have not been intalled.", toast());

        // checkActivities(true) makes starting an intent fail when no activity resolves it. The
        // same first button that sent an intent above now shows the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(sheet.findViewById(2131558652));
        assertEquals("Whatsapp have not been intalled.", toast());

        click(sheet.findViewById(2131558656));
        // The last button dismisses the sheet.
        assertFalse(sheet.isShowing());
    }
}
