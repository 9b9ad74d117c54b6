/*
 * Runs a paged keyword search and shows the results in a list with category tabs, a sort bar and a
 * scroll-to-top button. Every trigger funnels into search: the starting or new intent, the
 * keyboard search action, a tab change, a sort or mobile-search change, voice input and load-more.
 * search cancels the previous request and stores the new one in pendingCall. Callbacks compare
 * their tag with pendingCall's request id, so only the newest request updates the list, the page
 * counter and the load-more state. Opening a result reports the click and starts DetailActivity.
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
import com.torsarix.search.net.model.SearchSort;
import com.torsarix.search.ui.SearchSortBar;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.HttpUrl;
import com.torsarix.search.utils.SpeechRecognitionHelper;
import com.torsarix.search.widget.FloatingActionButton;
import com.torsarix.search.widget.LoadListViewProxy;
import com.torsarix.search.widget.TabIndicator;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class SearchResultActivity extends BaseActivity {

    EditText edtKeyword;

    SearchSortBar mSearchSortBar;

    TabIndicator mIndicator;

    PullToRefreshListView mPullToRefreshListView;

    FloatingActionButton fab;

    ListView listView;

    SearchResultAdapter adapter;

    LoadListViewProxy loadProxy;

    String keyword;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter always sees the same list object.
     */
    List<SearchResultEntity> results = new ArrayList<>();

    /**
     * Next page to request. search sets it to the requested page and an accepted result adds one,
     * so after page 1 loads, load-more asks for page 2.
     */
    int page = 1;

    public static int CATEGORY_ALL = -1;

    public static int CATEGORY_OTHERS = 0;
    public static int CATEGORY_MOVIES = 1;
    public static int CATEGORY_VIDEO = 2;
    public static int CATEGORY_TV = 3;
    public static int CATEGORY_ANIME = 4;
    public static int CATEGORY_XXX = 5;
    public static int CATEGORY_MUSIC = 6;
    public static int CATEGORY_GAMES = 7;
    public static int CATEGORY_APPS = 8;
    public static int CATEGORY_BOOKS = 9;

    /**
     * Parallel to CATEGORY_IDS: tab index i sends CATEGORY_IDS[i]. For example, tab 1 "VIDEO" maps
     * to CATEGORY_VIDEO = 2, so both arrays must keep the same order and length.
     */
    public static final String[] CATEGORY_NAMES = {"ALL", "VIDEO", "MOVIES", "TV",
            "GAMES", "MUSIC", "ANIME", "APPS", "BOOKS", "XXX", "OTHERS"
    };

    public static final int[] CATEGORY_IDS = {CATEGORY_ALL, CATEGORY_VIDEO, CATEGORY_MOVIES,
            CATEGORY_TV, CATEGORY_GAMES, CATEGORY_MUSIC, CATEGORY_ANIME,
            CATEGORY_APPS, CATEGORY_BOOKS, CATEGORY_XXX, CATEGORY_OTHERS
    };

    /**
     * Starts at -1, the CATEGORY_ALL id of the first tab, so the first search covers all
     * categories.
     */
    int category = -1;

    /**
     * Sent to DataAPI as 1 or 0, mirroring the sort bar's mobile-search toggle.
     */
    int mobileSearch = 1;

    /**
     * Encoded with toCode for every request; the sort bar's listener replaces it.
     */
    SearchSort sort = new SearchSort();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Must follow setContentView, since the injector finds the views in the inflated layout
        // and every later line uses them.
        ButterKnife.inject(this);
        listView = mPullToRefreshListView.getRefreshableView();
        fab = (FloatingActionButton) findViewById(R.id.btnFloatingAction);
        mIndicator.setTitles(CATEGORY_NAMES);
        adapter = new SearchResultAdapter(this, results);

        // Pull gestures are switched off. The widget is used for its list, and further pages come
        // from the load proxy.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The proxy wraps the inner ListView and calls the load listener set in bindListeners.
        loadProxy = new LoadListViewProxy(listView);
        loadProxy.setThreshold(3);
        mPullToRefreshListView.setAdapter(adapter);
        // Counts header views, so with no headers the button's first-show position is 6.
        fab.setFirstShowPosition(listView.getHeaderViewsCount() + 6);

        // The descending primary sort is handed to the bar so the bar and the first request agree.
        sort.primarySort = SearchSort.Sort.DESC;
        mSearchSortBar.setSearchSort(sort);

        mSearchSortBar.setMobileSearch(mobileSearch == 1);

        // No request is tracked yet, so the first search starts with nothing to cancel.
        pendingCall = null;
        // A search runs only for a non-empty keyword, with the cursor placed after its text.
        keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            edtKeyword.setText(keyword);
            edtKeyword.setSelection(keyword.length());
            search(1, null, false);
        }

        bindListeners();
    }

    /**
     * The only request whose callbacks are acted on. Null means no search is in flight, which
     * load-more checks.
     */
    RequestCall pendingCall;

    /**
     * host is passed through to DataAPI. Callers pass null, except the error retry, which passes
     * HttpUrl.primaryHost. With showMore false, the list is replaced and scrolled to the top; with
     * true, items are appended.
     */
    final void search(final int pageNumber, final String host, final boolean showMore) {
        page = pageNumber;
        // Encoded at call time, so a retry uses the sort current when the retry is made.
        String sort = this.sort.toCode();
        // The previous request is cancelled before being replaced, so pendingCall always
        // refers to the newest request.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = DataAPI.search(host, this.keyword, pageNumber, mobileSearch, category, sort, new RequestCallback2<Searchdata>() {

            @Override
            public void onResult(Searchdata data, int tag) {
                // A callback whose tag differs from the current request's id belongs to a replaced
                // request and is ignored. Clearing pendingCall marks the search finished so
                // load-more can start.
                if (pendingCall != null && tag == pendingCall.getOkHttpRequest().getId()) {
                    pendingCall = null;
                    mPullToRefreshListView.onRefreshComplete();
                    loadProxy.resetLoadMore();
                    // Advanced on every accepted result, including an empty one.
                    page++;
                    if (data.getResult().getItems().size() == 0) {
                        Toast.makeText(SearchResultActivity.this, getString(R.string.search_complete), Toast.LENGTH_SHORT).show();
                    }
                    // Clearing before addAll makes a fresh search replace the list. The jump to
                    // the top follows notifyDataSetChanged so it applies to the new rows.
                    if (!showMore) {
                        results.clear();
                    }
                    results.addAll(data.getResult().getItems());
                    adapter.notifyDataSetChanged();
                    if (!showMore) {
                        listView.setSelection(0);
                    }
                }
            }

            @Override
            public void onError(Call c, Exception e, int tag) {
                if (pendingCall != null && tag == pendingCall.getOkHttpRequest().getId()) {
                    pendingCall = null;
                    mPullToRefreshListView.onRefreshComplete();
                    loadProxy.resetLoadMore();
                    // onDestroy cancels without clearing pendingCall, so that call's callback can
                    // reach here; this check keeps it silent.
                    if (!c.isCanceled()) {
                        if (e instanceof JSONException) {
                            Toast.makeText(SearchResultActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(SearchResultActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
                            // retry once against the primary host
                            if (!HttpUrl.primaryHost.equals(host)) {
                                // Same page and showMore, so a failed load-more retries the same
                                // page and appends. Because the retry's host is primaryHost, it
                                // fails at most once more without looping: host null, then
                                // primaryHost, then stop.
                                search(pageNumber, HttpUrl.primaryHost, showMore);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Dropped without cancelling: the earlier request's tag no longer matches, so its result
        // is ignored. An empty keyword in the new intent leaves the current list as it is.
        pendingCall = null;
        keyword = intent.getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            edtKeyword.setText(keyword);
            edtKeyword.setSelection(keyword.length());
            search(1, null, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the in-flight request; its error callback then finds the call cancelled and
        // shows nothing.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        super.onDestroy();
    }

    // reports the opened result; on failure retries against the primary host
    private void recordClick(final String host, final int position) {
        // The current keyword, the result's info hash and its position are reported. results.get
        // runs when the report is made.
        SystemAPI.sendStatisticsWithCount(host, keyword, results.get(position).getInfo_hash(), position, new RequestCallback<EmptyResult>() {
            void retryWithDefault() {
                // A call made with primaryHost does not retry again, so each click is retried at
                // most once.
                if (!HttpUrl.primaryHost.equals(host)) {
                    recordClick(HttpUrl.primaryHost, position);
                }
            }

            @Override
            public void onSuccess(EmptyResult emptyResult) {

            }

            @Override
            public void onFailure(int code, String message) {
                retryWithDefault();
            }
        });
    }

    private void bindListeners() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts HomeActivity rather than finishing this activity.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }
        });
        edtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, done or send actions, or an Enter key-down, start a search; other
                // actions do nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND || (null != event
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!TextUtils.isEmpty(edtKeyword.getText())) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only when a focused view with a window token
                        // exists.
                        if (imm.isActive() && getCurrentFocus() != null) {
                            if (getCurrentFocus().getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }

                        }
                        // keyword is read from the field only here. Typing alone does not change
                        // the keyword that load-more and retries use.
                        keyword = edtKeyword.getText().toString();
                        search(1, null, false);
                    } else {

                        // With an empty field, the current results stay and a toast explains why.
                        Toast.makeText(SearchResultActivity.this, getString(R.string.keyword_null), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                // Every editor action is consumed, including ones that started no search.
                return true;
            }
        });

        mIndicator.setOnTabChangeListener(new TabIndicator.OnTabChangeListener() {
            @Override
            public void onTabChanged(int index) {
                int cg = CATEGORY_IDS[index];
                // Reselecting the current category does not query again.
                if (category != cg) {
                    category = cg;
                    search(1, null, false);
                }
            }
        });

        mSearchSortBar.setOnSortChangedListener(new SearchSortBar.OnSortChangedListener() {
            @Override
            public void onSortChanged(SearchSort searchSort) {
                // Set before search, because search encodes the field.
                sort = searchSort;
                search(1, null, false);
            }

            @Override
            public void onMobileSearchChanged(boolean enabled) {
                // Any change restarts at page 1 with the list replaced.
                mobileSearch = enabled ? 1 : 0;
                search(1, null, false);
            }
        });

        loadProxy.setOnLoadListener(new LoadListViewProxy.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more starts only when no request is pending, requesting page and appending.
                // Otherwise the proxy's loading state is reset so a later scroll can trigger it
                // again.
                if (pendingCall == null) {
                    search(page, null, true);
                } else {
                    loadProxy.resetLoadMore();
                }
            }
        });

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's item id for row i serves as the index into results, both for the
                // report and for the detail screen.
                int position = (int) adapterView.getAdapter().getItemId(i);
                // The report first goes to the domain helper's available URL; recordClick falls
                // back to the primary host.
                recordClick(App.domainHelper.getAvailableUrl(), position);
                SearchResultEntity result = results.get(position);
                startActivity(DetailActivity.newIntent(SearchResultActivity.this, result));
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToTop(true);
            }
        });
        loadProxy.addOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastFirstVisible = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (lastFirstVisible != firstVisibleItem) {
                    fab.onScrolled(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    void onVoiceClicked() {
        // onActivityResult accepts the outcome under Definition.speechRequestCode with RESULT_OK.
        SpeechRecognitionHelper.startSpeechRecognition(this);
    }

    public void scrollToTop(boolean isScroll) {
        if (isScroll) {
            // For example, with row 40 first visible the list jumps to row 7 and then animates, so
            // the smooth scroll covers at most seven rows.
            if (listView.getFirstVisiblePosition() > 7) {
                listView.setSelection(7);
            }
            listView.smoothScrollToPosition(0);
        } else {
            // Without isScroll the list jumps straight to the top.
            listView.setSelection(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Definition.speechRequestCode && resultCode == RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first match, the recognizer's top candidate, fills the field and becomes the
            // keyword for a fresh search.
            if (matches.size() > 0) {
                edtKeyword.setText(matches.get(0));
                keyword = matches.get(0);
                search(1, null, false);
            }
        }
        // super is called for every request code, after the speech result is handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
