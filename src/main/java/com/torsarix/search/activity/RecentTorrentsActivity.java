/*
 * Shows a paged list of recent torrents filtered by category tab, with a search box and voice
 * input that open the search result screen. loadResults and refreshResults share one outstanding
 * RequestCall in call: each cancels the previous request, and its callbacks ignore any response
 * whose request id does not match call, then clear call. loadResults replaces or appends to
 * results, refreshResults prepends items, and both retry once against HttpUrl.primaryHost on a
 * non-JSON failure. onCreate must inject views and build loadProxy and adapter before
 * bindListeners attaches the tab, scroll, pull and item handlers.
 */
package com.torsarix.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsarix.search.App;
import com.torsarix.search.R;
import com.torsarix.search.adapter.SearchResultAdapter;
import com.torsarix.search.entity.SearchResultEntity;
import com.torsarix.search.entity.Searchdata;
import com.torsarix.search.net.api.DataAPI;
import com.torsarix.search.net.api.SystemAPI;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.net.core.RequestCallback2;
import com.torsarix.search.net.model.EmptyResult;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.HttpUrl;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SpeechRecognitionHelper;
import com.torsarix.search.widget.FloatingActionButton;
import com.torsarix.search.widget.LoadListViewProxy;
import com.torsarix.search.widget.TabIndicator;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecentTorrentsActivity extends BaseActivity {
    EditText edtKeyword;
    TabIndicator mIndicator;
    PullToRefreshListView mPullToRefreshListView;

    FloatingActionButton floatingButton;
    ListView listView;
    SearchResultAdapter adapter;
    LoadListViewProxy loadProxy;

    /**
     * Backing list shared with SearchResultAdapter; every change made to it here is followed by
     * notifyDataSetChanged.
     */
    List<SearchResultEntity> results = new ArrayList<>();
    /**
     * The single in-flight browse request, or null when none is pending; onLoad uses null as the
     * signal that a new page may be fetched.
     */
    RequestCall call;

    /**
     * Starts at -1; a tab change reloads only when the tab's id from CATEGORY_IDS differs from the
     * stored value, and each request sends the current value.
     */
    int tabType = -1;
    int page = 1;

    /**
     * Time of the last openTorrent call in milliseconds, used to suppress repeated opens.
     */
    long lastClickTime = 0;

    /**
     * Fetches entries around the first shown entry's id for pull-down refresh and inserts them at
     * the top of results, keeping the current rows below.
     */
    private void refreshResults(final long id, final String host) {
        if (call != null)
            call.cancel();
        call = DataAPI.browse(host, id, page, tabType, new RequestCallback2<Searchdata>() {
            @Override
            public void onResult(Searchdata result, int requestId) {
                // A cancelled or superseded request may still report back; comparing its id with
                // the current call drops such stale responses.
                if (call == null || requestId != call.getOkHttpRequest().getId())
                    return;
                call = null;
                mPullToRefreshListView.onRefreshComplete();
                loadProxy.resetLoadMore();
                // An empty page only adds the no-more-torrents toast; the list and adapter are
                // still updated afterwards.
                if (result.getResult().getItems().size() == 0)
                    Toast.makeText(RecentTorrentsActivity.this, getString(R.string.more_torrents_thank), Toast.LENGTH_SHORT).show();
                results.addAll(0, result.getResult().getItems());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call request, Exception e, int requestId) {
                if (call == null || requestId != call.getOkHttpRequest().getId())
                    return;
                call = null;
                mPullToRefreshListView.onRefreshComplete();
                loadProxy.resetLoadMore();
                if (e instanceof org.json.JSONException) {
                    Toast.makeText(RecentTorrentsActivity.this, getString(R.string.failure_torrents), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RecentTorrentsActivity.this, getString(R.string.failure_torrents), Toast.LENGTH_LONG).show();
                    // Any host other than primaryHost, including null, gets one retry against
                    // primaryHost; if that retry fails too, host equals primaryHost and no further
                    // request is made.
                    if (!HttpUrl.primaryHost.equals(host)) {
                        refreshResults(id, HttpUrl.primaryHost);
                    }
                }
            }
        });
    }

    /**
     * Requests a page for the current tab and either replaces results (append false, scrolling
     * back to the top) or adds the page to the end (append true). Callers pass id 0 for a fresh
     * list and the negated id of the last entry for the next page.
     */
    final void loadResults(final long id, final String host, final boolean append) {
        if (call != null)
            call.cancel();
        call = DataAPI.browse(host, id, page, tabType, new RequestCallback2<Searchdata>() {
            @Override
            public void onResult(Searchdata result, int requestId) {
                if (call == null || requestId != call.getOkHttpRequest().getId())
                    return;
                call = null;
                mPullToRefreshListView.onRefreshComplete();

                loadProxy.resetLoadMore();
                if (result.getResult().getItems().size() == 0)
                    Toast.makeText(RecentTorrentsActivity.this, getString(R.string.more_torrents_thank), Toast.LENGTH_SHORT).show();
                if (!append)
                    results.clear();
                results.addAll(result.getResult().getItems());
                adapter.notifyDataSetChanged();
                // Selection is reset only after a replace, so appending a page keeps the user's
                // scroll position.
                if (!append)
                    listView.setSelection(0);
            }

            @Override
            public void onError(Call request, Exception e, int requestId) {
                if (call == null || requestId != call.getOkHttpRequest().getId())
                    return;
                call = null;
                mPullToRefreshListView.onRefreshComplete();

                loadProxy.resetLoadMore();
                if (e instanceof org.json.JSONException) {
                    Toast.makeText(RecentTorrentsActivity.this, getString(R.string.failure_torrents), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RecentTorrentsActivity.this, getString(R.string.failure_torrents), Toast.LENGTH_LONG).show();
                    if (!HttpUrl.primaryHost.equals(host)) {
                        loadResults(id, HttpUrl.primaryHost, append);
                    }
                }
            }
        });
    }

    /**
     * 打开搜索结果，一秒内的重复触发被忽略
     */
    private void openTorrent(Context context, String keyword) {
        // lastClickTime is updated even when the open is skipped, so steady repeats keep being
        // ignored: calls at 0 ms, 600 ms and 1500 ms open only the first, since each gap from the
        // previous call is under 1000 ms.
        if (System.currentTimeMillis() - lastClickTime > 1000)
            OpenActivity.openSearchResult(context, keyword);
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * 上报查看的条目，失败时改用主域名重试
     */
    private void recordView(final String host, final int position) {
        // position indexes results directly, so it must be valid for the list at the time of the
        // call; a failed report is retried once on primaryHost in the same way as the browse
        // requests.
        SystemAPI.sendStatistics(host, results.get(position).getInfo_hash(), new RequestCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult result) {

            }

            @Override
            public void onFailure(int code, String message) {
                retryRecord();
            }

            void retryRecord() {
                if (!HttpUrl.primaryHost.equals(host)) {
                    recordView(HttpUrl.primaryHost, position);
                }
            }
        });
    }

    private void bindListeners() {

        findViewById(R.id.ivHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(),HomeActivity.class));
            }
        });

        edtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, search and done actions, or an Enter key-down from a hardware keyboard,
                // all submit the box; an empty box passes a null keyword.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!TextUtils.isEmpty(edtKeyword.getText().toString()))
                        openTorrent(RecentTorrentsActivity.this, edtKeyword.getText().toString());
                    else
                        openTorrent(RecentTorrentsActivity.this, null);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when a focused view still has a window token to
                    // hide it from.
                    if (imm.isActive() && getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                // Returning true consumes every editor action, including ones that do not submit.
                return true;
            }
        });


        mIndicator.setOnTabChangeListener(new TabIndicator.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                int type = SearchResultActivity.CATEGORY_IDS[index];
                if (tabType != type) {
                    tabType = type;
                    // Switching category starts over from id 0 and clears the old category's rows.
                    loadResults(0, null, false);
                }
            }
        });
        loadProxy.setOnLoadListener(new LoadListViewProxy.OnLoadListener() {
            @Override
            public void onLoad() {
                // While a request is pending, the load-more indicator is reset and no second
                // request is made.
                if (call == null) {
                    if (results.size() > 0) {
                        // Example: if the last entry has id 5120, the next page is requested with
                        // id -5120 and appended.
                        loadResults(-results.get(results.size() - 1).id, null, true);
                    } else {
                        loadResults(0, null, false);
                    }
                } else {
                    loadProxy.resetLoadMore();
                }
            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down passes the first entry's id to refreshResults; with an empty list it
                // does a fresh load instead.
                if (results.size() > 0) {
                    refreshResults(results.get(0).id, null);
                } else {
                    loadResults(0, null, false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (results.size() > 0) {
                    loadResults(-results.get(results.size() - 1).id, null, true);
                } else {
                    loadResults(0, null, false);
                }
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id, not the raw position, indexes results, and the same value
                // is the position that recordView reports.
                int pos = (int) parent.getAdapter().getItemId(position);
                recordView(App.domainHelper.getAvailableUrl(), pos);
                SearchResultEntity result = results.get(pos);
                startActivity(DetailActivity.newIntent(RecentTorrentsActivity.this, result));
            }
        });
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop(true);
            }
        });
        loadProxy.addOnScrollListener(new AbsListView.OnScrollListener() {

            int lastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // floatingButton is told about a scroll only when the first visible row differs
                // from lastFirstVisibleItem.
                if (lastFirstVisibleItem != firstVisibleItem)
                    floatingButton.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });


    }

    void onBackClicked() {
        onBackPressed();
    }

    public void scrollToTop(boolean doEffect) {
        if (doEffect) {
            // Far from the top, the list first jumps to row 7 so the smooth scroll covers at most
            // seven rows; doEffect false jumps straight to row 0.
            if (listView.getFirstVisiblePosition() > 7) {
                listView.setSelection(7);
            }
            listView.smoothScrollToPosition(0);
        } else {
            listView.setSelection(0);
        }
    }

    void onVoiceClicked() {
        SpeechRecognitionHelper.startSpeechRecognition(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for Definition.speechRequestCode is handled, and the first
        // recognized phrase becomes the search keyword.
        if (requestCode == Definition.speechRequestCode && resultCode == RESULT_OK) {
            ArrayList<String> phrases = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (phrases.size() > 0) {
                openTorrent(this, phrases.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_torrents);
        // Fields such as mPullToRefreshListView are null until inject runs, so every lookup below
        // depends on this order.
        ButterKnife.inject(this);

        floatingButton = (FloatingActionButton) findViewById(R.id.fabButton);

        listView = mPullToRefreshListView.getRefreshableView();

        mIndicator.setTitles(SearchResultActivity.CATEGORY_NAMES);

        // loadProxy wraps the list taken from the pull-to-refresh view and must exist before
        // bindListeners registers its load and scroll listeners.
        loadProxy = new LoadListViewProxy(listView);
        loadProxy.setThreshold(3);
        adapter = new SearchResultAdapter(this, results);
        mPullToRefreshListView.setAdapter(adapter);


        floatingButton.setFirstShowPosition(listView.getHeaderViewsCount() + 6);


        loadResults(0, null, false);
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending browse request as the screen goes away; statistics requests are not
        // tracked in call.
        if (null != call) {
            call.cancel();
        }
        super.onDestroy();
    }
}
