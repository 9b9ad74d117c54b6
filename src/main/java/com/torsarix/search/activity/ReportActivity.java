/*
 * Lets the user report a search result: the entity arrives as an Intent extra, fillReasons builds
 * one radio button per string in the report_reasons array, and onReportClicked turns the checked
 * button into a 1-based reason code for submitReport. A successful request shows a custom thanks
 * toast and finishes with RESULT_OK; a failed one shows an error toast and is retried once against
 * the primary host.
 */
package com.torsarix.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torsarix.search.R;
import com.torsarix.search.entity.SearchResultEntity;
import com.torsarix.search.net.api.DataAPI;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.net.model.EmptyResult;
import com.torsarix.search.utils.HttpUrl;

public class ReportActivity extends BaseActivity {
    RadioGroup rgReasons;
    EditText edtOtherContent;

    /**
     * Read from the "extra.data" extra in onCreate; newIntent writes under the same key, so both
     * must change together.
     */
    private SearchResultEntity entity;

    /**
     * Number of reasons built by fillReasons; the last position, reasonCount - 1, is the one that
     * requires typed text.
     */
    private int reasonCount;

    public static Intent newIntent(Context context, SearchResultEntity result) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("extra.data", result);
        return intent;
    }

    void onBackClicked() {
        onBackPressed();
    }

    /**
     * 提交举报
     */
    final void submitReport(final String host, final int reason, final String extra, final String info_hash) {
        DataAPI.report(host, reason, extra, info_hash, new RequestCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult result) {
                showThanksToast();
                setResult(RESULT_OK);
                finish();
                // Passing 0 for both animations closes the screen without a transition.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(int code, String message) {
                retrySubmit();
            }

            // The first call passes a null host, which never equals primaryHost, so one retry goes
            // to primaryHost; that retry's host matches, so a second failure ends after the toast.
            void retrySubmit() {
                Toast.makeText(ReportActivity.this, getString(R.string.report_failure), Toast.LENGTH_SHORT).show();
                if (!HttpUrl.primaryHost.equals(host)) {
                    submitReport(HttpUrl.primaryHost, reason, extra, info_hash);
                }
            }
        });
    }

    /**
     * 填充举报原因
     */
    private void fillReasons() {
        String[] datas = getResources().getStringArray(R.array.report_reasons);
        reasonCount = datas.length;
        for (int i = 0; i < datas.length; i++) {
            RadioButton button = new RadioButton(this);
            // Height 42dp and padding 12dp are converted to pixels for the current display
            // density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics()));
            button.setLayoutParams(params);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            button.setPadding(padding, 0, padding, 0);
            button.setTextColor(Color.parseColor("#434343"));
            button.setTextSize(14);

            // A transparent button drawable hides the standard radio circle, so the check mark
            // drawn on the right and the selector background show the choice instead.
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_report_choosed, 0);
            button.setBackgroundResource(R.drawable.report_reason_selector);
            // The id is the 0-based index that onReportClicked reads back through
            // getCheckedRadioButtonId, so ids must stay equal to array positions.
            button.setId(i);
            button.setText(datas[i]);
            button.setTag(i + 1);
            rgReasons.addView(button);
        }
    }

    /**
     * 感谢提示信息
     */
    final void showThanksToast() {
        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        View view = getLayoutInflater().inflate(R.layout.toast_thanks, (ViewGroup) findViewById(R.id.llToastRoot), false);
        TextView textView = (TextView) view.findViewById(R.id.textView1);
        // The text view is stretched to the full screen width so the toast spans the display.
        textView.setLayoutParams(params);
        textView.setText(R.string.thanks_for_report);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    void onReportClicked() {
        int reasonPosition = rgReasons.getCheckedRadioButtonId();
        // RadioGroup reports -1 when nothing is checked, which falls through to the
        // choose-a-reason toast.
        if (reasonPosition >= 0) {
            // Example: with five reasons, checking id 4 needs non-blank trimmed text and sends
            // reason 5 with it, while checking id 1 sends reason 2 with an empty extra.
            if (reasonPosition == reasonCount - 1) {
                String content = edtOtherContent.getText().toString().trim();
                if (content.length() > 0) {
                    int reason = reasonPosition + 1;
                    submitReport(null, reason, content, entity.getInfo_hash());
                } else {
                    Toast.makeText(this, R.string.input_report_reason, Toast.LENGTH_SHORT).show();
                }
            } else {
                int reason = reasonPosition + 1;
                submitReport(null, reason, "", entity.getInfo_hash());
            }
        } else {
            Toast.makeText(this, R.string.report_choose_reason, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // entity is read before the views are built, and onReportClicked later dereferences it for
        // the info hash.
        entity = getIntent().getParcelableExtra("extra.data");
        setContentView(R.layout.activity_report);
        ButterKnife.inject(this);
        fillReasons();
    }
}
