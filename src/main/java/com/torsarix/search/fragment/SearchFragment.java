/*
 * Home search screen: onCreateView inflates the layout and wires views and listeners. From then
 * on, typed input and hot-word taps lead to openSearch, and the buttons start voice input or other
 * screens. Hot words load only after a sticky DomainUrlEvent reaches the fragment while it is
 * resumed. The handler refreshes the domain label and calls loadHotWords, which puts at most six
 * entries into the list shared with HomeHotAdapter and falls back once to the primary host on
 * failure.
 */
package com.torsarix.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarix.search.App;
import com.torsarix.search.R;
import com.torsarix.search.activity.MostPopularActivity;
import com.torsarix.search.activity.RecentTorrentsActivity;
import com.torsarix.search.adapter.HomeHotAdapter;
import com.torsarix.search.entity.StringListEntity;
import com.torsarix.search.event.DomainUrlEvent;
import com.torsarix.search.net.api.DataAPI;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.utils.HttpUrl;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SpeechRecognitionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment {

    private View rootView;

    private ListView listView;
    HomeHotAdapter hotAdapter;
    /**
     * This is the same list object handed to the adapter in findViews, so it is edited in place
     * and followed by notifyDataSetChanged, never replaced.
     */
    ArrayList<String> hotWords = new ArrayList<>();

    TextView emptyHint;

    private ImageView voiceButton;

    private Button recentButton;
    private Button popularButton;

    public ImageView clearButton;
    public TextView domainText;
    EditText searchInput;

    /**
     * Time of the last openSearch call in milliseconds, whether or not that call opened anything;
     * 0 lets the first call through.
     */
    long lastSearchTime = 0;

    /**
     * Debounces searches: a call opens results only if more than 1000 ms passed since the previous
     * call, and every call resets the clock. Calls at 0, 600 and 1400 ms open only the first,
     * because the gap from 600 to 1400 is 800 ms.
     */
    final void openSearch(Context context, String searchWord) {
        long time = System.currentTimeMillis();
        if (time - lastSearchTime > 1000) {
            OpenActivity.openSearchResult(context, searchWord);
        }
        lastSearchTime = time;

    }

    private void bindListeners() {
        voiceButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
        hotAdapter.setOnItemClickedListener(new HomeHotAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                openSearch(getContext(), hotWords.get(position));
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME send, search and done actions count as submit, as does a hardware Enter
                // key-down; for IME actions event may be null, hence the check before reading its
                // key code.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    // An empty box still opens a search, passing null instead of the empty text.
                    if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                        openSearch(getContext(), searchInput.getText().toString());
                    } else {
                        //搜索
                        openSearch(getContext(), null);
                    }
                }
                // Returning true consumes every action, including ones that did not trigger a
                // search.
                return true;
            }
        });

        recentButton.setOnClickListener(this);
        popularButton.setOnClickListener(this);

    }

    private void findViews() {

        emptyHint = (TextView) rootView.findViewById(R.id.empty_hint);

        listView = (ListView) rootView.findViewById(R.id.list_view);

        voiceButton = (ImageView) rootView.findViewById(R.id.voice_button);

        clearButton = (ImageView) rootView.findViewById(R.id.search_delete_button);
        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        domainText = (TextView) rootView.findViewById(R.id.doming_text);
        hotAdapter = new HomeHotAdapter(hotWords);
        listView.setAdapter(hotAdapter);

        recentButton = (Button) rootView.findViewById(R.id.recent_button);
        popularButton = (Button) rootView.findViewById(R.id.popular_button);

    }

    /**
     * host is the base URL; null means the domain helper's current URL.
     */
    public void loadHotWords(final String host) {
        // The callback can call this method again with the primary host, giving at most one retry.
        // With host null the equals check fails and a retry runs, while a failure on the primary
        // host itself stops there.
        DataAPI.getHotWords(host, new RequestCallback<StringListEntity>() {


            public void retryWithDefaultUrl() {
                if (!HttpUrl.primaryHost.equals(host)) {
                    loadHotWords(HttpUrl.primaryHost);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code -1000 is excluded from the retry; any other failure code falls back to the
                // primary host.
                if (code != -1000)
                    retryWithDefaultUrl();
            }

            @Override
            public void onSuccess(StringListEntity entity) {

                // An empty result leaves the previous words in place; otherwise the list is
                // replaced by at most the first six results, so ten results show six.
                if (entity.getResult().size() != 0) {
                    hotWords.clear();
                    if (entity.getResult().size() <= 6) {
                        hotWords.addAll(entity.getResult());
                    } else {
                        for (int i = 0; i < 6; i++) {
                            hotWords.add(entity.getResult().get(i));
                        }
                    }
                    hotAdapter.notifyDataSetChanged();

                }
                // The hint follows the list after every success, so it stays hidden when earlier
                // words survive an empty result.
                if (hotWords.isEmpty()) {
                    emptyHint.setVisibility(View.VISIBLE);
                } else {
                    emptyHint.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.voice_button: {
                SpeechRecognitionHelper.startSpeechRecognition(getActivity());
            }
            break;
            case R.id.recent_button: {
                startActivity(new Intent(getContext(), RecentTorrentsActivity.class));
            }
            break;
            case R.id.popular_button: {
                startActivity(new Intent(getContext(), MostPopularActivity.class));
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, null);
        findViews();
        bindListeners();
        return rootView;
    }

    /**
     * Removing the sticky event at once stops a later registerSticky in onResume from replaying
     * it, so hot words load once per posted event rather than on every resume.
     */
    public void onEvent(DomainUrlEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if(!TextUtils.isEmpty(App.appName)){
            domainText.setText(App.appName);
            clearButton.setVisibility(View.VISIBLE);
        }else {
            domainText.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        }
        loadHotWords(null);
    }

    @Override
    public void onPause() {
        // Registering in onResume and unregistering in onPause limit event delivery to the resumed
        // state, when the views from onCreateView exist.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

}
