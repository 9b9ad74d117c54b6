/*
 * Drives the report screen opened from a detail page and checks what it posts to the report
 * endpoint. The report() helper opens a detail page for a fixed keyword, clicks its report link
 * and takes the ReportActivity it started. hash() reads the info hash of the result passed in
 * under extra.data, and the posted i parameter must match it. One test follows a send through to
 * the thanks toast and the screen finishing; the other checks the toasts that stop a send.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torsarix.search.AppTest;
import com.torsarix.search.R;
import com.torsarix.search.entity.SearchResultEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportActivityTest extends AppTest {

    private static ReportActivity report() throws Exception {
        DetailActivity detail = detail("frankenstein");
        click(detail.findViewById(R.id.tv_report));
        return open(ReportActivity.class);
    }

    private static String hash(ReportActivity report) {
        return ((SearchResultEntity) report.getIntent().getParcelableExtra("extra.data")).info_hash;
    }

    /** A chosen reason is sent; the first host fails with a toast, the primary host thanks and closes. */
    @Test
    public void sendsChosenReasonAndThanks() throws Exception {
        final ReportActivity report = report();
        assertEquals(5, report.rgReasons.getChildCount());
        int before = api.requests().size();
        // Radio id 1 is posted as r=2, so the posted code is the id plus one. The free text is
        // filled only to show that it does not block a send for this reason.
        report.rgReasons.check(1);
        report.edtOtherContent.setText("ignored");
        click(report.findViewById(R.id.btnReport));
        assertNotNull(request(before, "POST /report", "r=2", "i=" + hash(report)));
        // isFinishing turns true only after the thanks. By then the failure toast from the first
        // host must already have been shown. The latest toast uses a custom view whose textView1
        // holds the thanks text.
        assertTrue(waitFor(report::isFinishing));
        assertTrue(ShadowToast.showedToast(report.getString(R.string.report_failure)));
        TextView thanks = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1);
        assertEquals(report.getString(R.string.thanks_for_report), thanks.getText().toString());
    }

    /** No reason, or the last reason without text, sends nothing; the last reason sends its text. */
    @Test
    public void reasonRules() throws Exception {
        ReportActivity report = report();
        int before = api.requests().size();
        click(report.findViewById(R.id.btnReport));
        assertEquals(report.getString(R.string.report_choose_reason), toast());

        // Id 4 is the last of the five reasons and needs free text; text made only of spaces
        // counts as empty and is refused.
        report.rgReasons.check(4);
        report.edtOtherContent.setText("  ");
        click(report.findViewById(R.id.btnReport));
        assertEquals(report.getString(R.string.input_report_reason), toast());
        assertFalse(report.isFinishing());

        report.edtOtherContent.setText(" mislabelled ");
        click(report.findViewById(R.id.btnReport));
        // The text is posted trimmed. Over both refused clicks and this one, exactly one report
        // request went out.
        assertNotNull(request(before, "POST /report", "r=5", "report=mislabelled"));
        assertEquals(1, api.requests().subList(before, api.requests().size()).stream().filter(line -> line.contains("/report")).count());
    }
}
