/*
 * Reaches DetailActivity through the shared detail helper, which searches a keyword and opens the
 * first result. It then checks the shown fields, the expandable file list, magnet copying and the
 * two download buttons. Taps go through click, so that work posted by a tap runs before the
 * asserts.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsarix.search.AppTest;
import com.torsarix.search.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailActivityTest extends AppTest {

    /** The result's fields, the file list with its "more" row, and copying the magnet. */
    @Test
    public void showsResultFilesAndCopiesMagnet() throws Exception {
        DetailActivity detail = detail("ghosts");
        assertEquals("Ghosts I-IV Nine Inch Nails", detail.nameText.getText().toString());
        String magnet = detail.magnetText.getText().toString();
        // A magnet link with a 40-digit lowercase hex info hash and nothing after it.
        assertTrue(magnet.matches("magnet:\\?xt=urn:btih:[0-9a-f]{40}"));
        assertTrue(detail.seedText.getText().toString().matches("Seeds: \\d+"));
        assertEquals("Files: 36", detail.filesTagText.getText().toString());
        assertTrue(detail.sizeText.getText().toString().matches("Size: [0-9.]+ [KMG]?B"));
        assertTrue(detail.ageText.getText().toString().matches("Age: \\d+ \\w+"));

        click(detail.findViewById(R.id.lly_expand));
        assertEquals(View.VISIBLE, detail.filesLayout.getVisibility());
        // With 36 files, ten rows are listed and the eleventh child sums up the rest: 36 - 10 =
        // 26.
        assertEquals(11, detail.filesLayout.getChildCount());
        assertEquals("26 more files", ((TextView) detail.filesLayout.getChildAt(10)).getText().toString());
        // A second tap on the same row collapses the list again.
        click(detail.findViewById(R.id.lly_expand));
        assertEquals(View.GONE, detail.filesLayout.getVisibility());

        click(detail.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(magnet, clipboard.getText().toString());
        assertEquals("Copy success", toast());
    }

    /**
     * Download hands the magnet on, else offers uTorrent; the uTorrent button and logo.
     * With no app for market: links, the uTorrent button does nothing.
     */
    @Test
    public void downloadOpensMagnetOrOffersTorrentApp() throws Exception {
        DetailActivity detail = detail("sintel");
        click(detail.findViewById(R.id.tv_download));
        Intent magnet = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, magnet.getAction());
        assertEquals(detail.magnetText.getText().toString(), magnet.getDataString());

        click(detail.findViewById(R.id.tv_download_utorrent));
        // Before checking is turned on, the market link is recorded like any other started intent.
        assertEquals("market://details?id=com.utorrent.client", shadowOf(detail).getNextStartedActivity().getDataString());

        click(detail.findViewById(R.id.iv_logo));
        open(HomeActivity.class);

        // With activity checking on, starting an intent that no app resolves throws, as it does on
        // a device; download then shows the install popup instead of handing the magnet on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(detail.findViewById(R.id.tv_download));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The install button has to dismiss the popup.
        popup.getContentView().findViewById(R.id.torrent_btn_install).performClick();
        assertFalse(popup.isShowing());
        click(detail.findViewById(R.id.tv_download_utorrent));
        // The torrent-app button finds no market app here, and the detail screen must stay open.
        assertFalse(detail.isFinishing());
    }
}
