/*
 * Detail screen for one search result passed as a Parcelable extra. onCreate reads the result,
 * binds views through the generated injector, fills in the name, magnet link and status labels,
 * and then wires up the search box and a layout listener. Taps can open the magnet link in another
 * app with a popup fallback, copy it, share, report, open a store page, or start a new search that
 * is typed or spoken. The file list is built on the first expand. newIntent and onCreate must
 * agree on the "extra.data" key.
 */
package com.torsarix.search.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torsarix.search.R;
import com.torsarix.search.entity.SearchResultEntity;
import com.torsarix.search.ui.LoadTorrentPopupWindow;
import com.torsarix.search.ui.SharePoupWindow;
import com.torsarix.search.utils.Common;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SpeechRecognitionHelper;

import java.util.ArrayList;

public class DetailActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent. The handlers that read it assume the extra was
     * present.
     */
    private SearchResultEntity result;

    private LoadTorrentPopupWindow torrentPopup;


    /**
     * These fields are package-private, not private, so the generated injector in this package can
     * assign them.
     */
    ScrollView scrollView;

    View downloaderView;

    View globalView;

    TextView keywordEdit;

    TextView nameText;

    TextView seedText;

    TextView filesTagText;

    TextView ageText;

    TextView sizeText;

    TextView magnetText;

    ImageView expandIcon;

    TextView filesCountText;

    LinearLayout filesLayout;


    /**
     * Builds the intent this screen expects. The result must travel under the same key that
     * onCreate reads.
     */
    public static Intent newIntent(Context context, SearchResultEntity result) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("extra.data", result);
        return intent;
    }

    /**
     * Adds one row per listed file. When the result reports more files than it lists, it then adds
     * a footer showing the remainder in accent color: files_num 25 with 10 listed entries gives a
     * footer for 15.
     */
    private void populateFiles() {
        // Clearing first keeps a repeat call from duplicating rows.
        filesLayout.removeAllViews();
        for (SearchResultEntity.files f : result.files) {
            View row = getLayoutInflater().inflate(R.layout.item_file, filesLayout, false);
            TextView nameText = (TextView) row.findViewById(R.id.tv_name);
            TextView sizeText = (TextView) row.findViewById(R.id.tv_size);
            nameText.setText(f.getPath());
            sizeText.setText(Common.formatFileSize(f.getLength()));
            filesLayout.addView(row);
        }

        int more = result.files_num - result.files.length;
        if (more > 0) {
            TextView moreView = new TextView(filesLayout.getContext());
            // The height is 32dp converted to pixels for the current display density.
            moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics())));
            moreView.setTextSize(12);
            moreView.setTextColor(Color.parseColor("#bcb9b0"));
            moreView.setGravity(Gravity.CENTER);
            String mString = String.valueOf(more);
            String mStringTotal = getString(R.string.files_more, mString);
            SpannableString mSpannableString = new SpannableString(mStringTotal);
            // Finds the count inside the formatted string so that only the number is colored;
            // indexOf uses its first occurrence.
            int position = mStringTotal.indexOf(mString);
            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#61a6e4")), position, position + mString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            moreView.setText(mSpannableString);

            filesLayout.addView(moreView);
        }
    }

    /**
     * Time of the last search attempt, which openSearch uses to ignore repeats within one second.
     */
    long lastClickTime = 0;

    private void openSearch(Context context, String keyword) {
        // A search opens only if more than 1000 ms have passed since the last attempt. The time is
        // updated even on ignored attempts, so tapping steadily every 600 ms never opens a second
        // search.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            OpenActivity.openSearchResult(context, keyword);
        }
        lastClickTime = System.currentTimeMillis();
    }

    private void bindListeners() {
        findViewById(R.id.iv_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toMain = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(toMain);
            }
        });
    keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search, done or send actions and a hardware Enter press.
                // Returning true consumes every editor action, including ones that do nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if (!TextUtils.isEmpty(keywordEdit.getText().toString()))
                        openSearch(DetailActivity.this, keywordEdit.getText().toString());
                    else openSearch(DetailActivity.this, null);
                    InputMethodManager manager = (InputMethodManager) DetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive() && DetailActivity.this.getCurrentFocus() != null) {
                        if (DetailActivity.this.getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(DetailActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                return true;
            }
        });
        // Runs on every layout pass, so the downloader block is re-aligned whenever sizes change,
        // for example when the file list expands.
        downloaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
    }

    // Pushes the downloader view down to the bottom when the content is shorter than the scroll view.
    void adjustForKeyboard(){
        int scrollHeight = scrollView.getHeight();

        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)downloaderView.getLayoutParams();

        // offset is the gap between the scroll view's height and the block's bottom edge. With a
        // height of 1200 and a block bottom of 900, 300 is added to the top margin, and the next
        // layout then sees an offset of 0. A negative gap leaves the margin unchanged.
        int offset = scrollHeight - downloaderView.getBottom();
        if (offset > 0) {
            p.topMargin += offset;
            downloaderView.setLayoutParams(p);
        }
    }

    void goBack() {
        onBackPressed();
    }

    void downloadTorrent() {
        try {
            // Hands the magnet link to whatever app handles it. When none does, startActivity
            // throws and the popup is shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("magnet:?xt=urn:btih:" + result.getInfo_hash())));
        } catch (Exception e) {
            torrentPopup = new LoadTorrentPopupWindow(this, globalView);
            torrentPopup.show();
        }
    }

    void copyMagnet() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The hash is trimmed here, which matches the link shown in magnetText.
        cm.setText("magnet:?xt=urn:btih:" + result.info_hash.trim());
        Toast.makeText(this, "Copy success", Toast.LENGTH_SHORT).show();
    }

    void shareResult() {
        SharePoupWindow.newInstance(result).show(getSupportFragmentManager(), "dialog");
    }

    void reportResult() {
        startActivity(ReportActivity.newIntent(this, result));
    }

    void toggleFiles() {
        // Expanding builds rows only when the layout is empty, so they are inflated once and kept
        // while hidden.
        if (filesLayout.getVisibility() == View.VISIBLE) {
            filesLayout.setVisibility(View.GONE);
            expandIcon.setImageResource(R.mipmap.ic_expand);
        } else {
            if (filesLayout.getChildCount() == 0) populateFiles();
            filesLayout.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(R.drawable.ic_collapse);
        }
    }

    void startVoiceSearch() {
        SpeechRecognitionHelper.startSpeechRecognition(DetailActivity.this);
    }

    void downloadUtorrent() {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.utorrent.client"));
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Throws if no app handles market: links; then the tap does nothing.
        try {
            startActivity(marketIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The voice search is launched with the same request code. The first entry is the
        // recognizer's best match, and an empty list does nothing.
        if (requestCode == Definition.speechRequestCode && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results.size() > 0) {
                openSearch(this, results.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because every text set below dereferences result.
        result = getIntent().getParcelableExtra("extra.data");
        setContentView(R.layout.activity_detail);
        ButterKnife.inject(this);
        nameText.setText(result.getName());
        magnetText.setText("magnet:?xt=urn:btih:" + result.info_hash.trim());
        seedText.setText(getString(R.string.status_seed, result.seeds));
        filesTagText.setText(getString(R.string.status_files, result.files_num));
        ageText.setText(getString(R.string.status_age, Common.formatRelativeDate(result.getCreate_time())));
        sizeText.setText(getString(R.string.status_size, Common.formatFileSize(result.getLength())));
        // Uses the same coloring as the footer: only the file count within the formatted text gets
        // the accent color.
        String filesTemp = String.valueOf(result.files_num);
        String filesTotal = getString(R.string.magnet_files, filesTemp);
        SpannableString spannableString = new SpannableString(filesTotal);
        int position = filesTotal.indexOf(filesTemp);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#61a6e4")), position, position + filesTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        filesCountText.setText(spannableString);
        // Listeners are attached last, after the injected views exist.
        bindListeners();
    }
}
