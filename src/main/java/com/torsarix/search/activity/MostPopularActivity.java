/*
 * Shows popular search keywords grouped by category and opens search results for a chosen keyword.
 * onCreate injects the views, shows an empty state and requests the popular data through DataAPI.
 * PopularCallback either fills the screen or, on most failures, clears it and asks the primary
 * host unless that host was the one just asked. populars holds every category and keywords holds
 * the entries the adapter shows for the selected one. Typed keywords, list taps and voice results
 * all go through openActivityThrottled.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torsarix.search.R;
import com.torsarix.search.adapter.PopularKeywordAdapter;
import com.torsarix.search.entity.Popular;
import com.torsarix.search.net.api.DataAPI;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.HttpUrl;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SpeechRecognitionHelper;
import com.torsarix.search.widget.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MostPopularActivity extends BaseActivity {

    /**
     * Handed to the adapter and only cleared and refilled in place, each time followed by
     * notifyDataSetChanged.
     */
    List<String> keywords = new ArrayList<String>();
	PopularKeywordAdapter keywordAdapter;
	
    /**
     * Index i matches tab i of categoryIndicator, which CategoryTabListener relies on.
     */
    Popular[] populars;
    
    EditText keywordInput;
    TabIndicator categoryIndicator;
    ListView keywordList;
    
    /**
     * Page number sent with each popular request, starting at 1.
     */
    int currentPage = 1;

    long lastClickTime = 0;

	/**
	 * One-second throttle: the timestamp moves on every call, so a call is skipped when the
	 * previous call, opened or not, was 1000 ms or less ago.
	 */
	void openActivityThrottled(Context context, String keyword) {
	    long clickTime = System.currentTimeMillis();
	    if (clickTime - lastClickTime > 1000L) {
            OpenActivity.openSearchResult(context, keyword);
        }
	    lastClickTime = System.currentTimeMillis();
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_most_popular);
        // Must follow setContentView so the views can be found, and must come before the adapter
        // and listeners use them.
        ButterKnife.inject(this);

        keywordAdapter = new PopularKeywordAdapter(keywords);
        keywordList.setAdapter(keywordAdapter);
        
        // Starts with the indicator hidden and the list empty until the request returns.
        showPopulars(new Popular[0]);

        // The first request passes a null domain; PopularCallback compares it with the primary
        // host when deciding on a fallback.
        loadPopular(null);

        setListeners();
    }

    void loadPopular(final String domain) {
        DataAPI.getPopular(domain, currentPage, new PopularCallback(this, domain));
    }

    /**
     * Stores the array, then either shows one tab per category, selects tab 0 and lists the first
     * category's keywords, or, for an empty array, hides the indicator and empties the list.
     * Categories A and B give tabs [A, B] with A's keywords listed.
     */
    void showPopulars(Popular[] data) {
        populars = data;

        if (data.length > 0) {
            categoryIndicator.setVisibility(View.VISIBLE);
            String[] toShow = new String[data.length];
            for (int i=0; i<toShow.length; i++) {
            	toShow[i] = data[i].getCategory();
            }
            categoryIndicator.setTitles(toShow);
            categoryIndicator.setCurrentItem(0);

            keywords.clear();
            keywords.addAll(Arrays.asList(data[0].getKeywords()));
            keywordAdapter.notifyDataSetChanged();
        }
        else {
            categoryIndicator.setVisibility(View.GONE);
            keywords.clear();
            keywordAdapter.notifyDataSetChanged();
        }
    }
    
    private void setListeners() {
        findViewById(R.id.home).setOnClickListener(new HomeClickListener(this));

        keywordInput.setOnEditorActionListener(new KeywordActionListener(this));

        categoryIndicator.setOnTabChangeListener(new CategoryTabListener(this));

        keywordList.setOnItemClickListener(new KeywordClickListener(this));
    }

	void goBack() {
        onBackPressed();
    }

    void startVoiceSearch() {
        SpeechRecognitionHelper.startSpeechRecognition(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Definition.speechRequestCode && resultCode == RESULT_OK) {
            // Only the first recognition result is used; an empty list opens nothing.
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results.size() > 0) {
                openActivityThrottled(this, results.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    static class HomeClickListener
      implements View.OnClickListener
    {
      final MostPopularActivity activity;

      HomeClickListener(MostPopularActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onClick(View view)
      {
        // Opens HomeActivity through an explicit intent built from the application context.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), HomeActivity.class));
      }
    }

    static class KeywordActionListener
      implements TextView.OnEditorActionListener
    {
      final MostPopularActivity activity;

      KeywordActionListener(MostPopularActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
      {
        // send, search or done action, or the enter key pressed down
        if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
          // Empty input still calls openActivityThrottled, with a null keyword. The keyboard is
          // then hidden only if the input method is active and a focused view with a window token
          // exists.
          if (!TextUtils.isEmpty(this.activity.keywordInput.getText().toString()))
            this.activity.openActivityThrottled(this.activity, this.activity.keywordInput.getText().toString());
          else
            this.activity.openActivityThrottled(this.activity, null);
          InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
          if ((inputMethodManager.isActive()) && (this.activity.getCurrentFocus() != null) && (this.activity.getCurrentFocus().getWindowToken() != null))
            inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returns true for every editor action, matched or not, so each is treated as handled.
        return true;
      }
    }

    static class CategoryTabListener
      implements TabIndicator.OnTabChangeListener
    {
      final MostPopularActivity activity;

      CategoryTabListener(MostPopularActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onTabChanged(int position)
      {
        // Replaces the shown keywords with those of the selected category; position indexes
        // populars directly.
        this.activity.keywords.clear();
        this.activity.keywords.addAll(Arrays.asList(this.activity.populars[position].getKeywords()));
        this.activity.keywordAdapter.notifyDataSetChanged();
      }
    }

    static class KeywordClickListener
      implements AdapterView.OnItemClickListener
    {
      final MostPopularActivity activity;

      KeywordClickListener(MostPopularActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
      {
        // The adapter's item id, not the raw position, is used as the index into keywords.
        int index = (int)adapterView.getAdapter().getItemId(position);
        String keyword = this.activity.keywords.get(index);
        this.activity.openActivityThrottled(this.activity, keyword);
      }
    }

    /**
     * Remembers which domain was asked, so showEmptyState can tell whether the primary host
     * already failed.
     */
    static class PopularCallback implements RequestCallback<Popular[]>
    {
        final MostPopularActivity activity;
        final String domain;

        PopularCallback(MostPopularActivity activity, String domain)
        {
            this.activity = activity;
            this.domain = domain;
        }

        // Clears the list and falls back to the primary host when another host failed
        public void showEmptyState()
        {
            this.activity.populars = new Popular[0];
            this.activity.keywords.clear();
            this.activity.keywordAdapter.notifyDataSetChanged();
            Toast.makeText(this.activity, this.activity.getString(2131099689), Toast.LENGTH_LONG).show();
            // The first request has a null domain, so its failure retries with the primary host;
            // if that also fails, domain equals the primary host and no further request is made.
            if (!HttpUrl.primaryHost.equals(this.domain))
                this.activity.loadPopular(HttpUrl.primaryHost);
        }

        @Override
        public void onFailure(int errorCode, String message)
        {
            // An errorCode of -1000 only shows the toast, keeping the current data and making no
            // fallback request; any other code goes to showEmptyState.
            if (errorCode == -1000)
            {
                Toast.makeText(this.activity, this.activity.getString(2131099689), Toast.LENGTH_LONG).show();
                return;
            }
            showEmptyState();
        }

        @Override
        public void onSuccess(Popular[] data)
        {
            // A null array is shown as an empty one, since showPopulars reads its length.
            if (data != null)
            {
                this.activity.showPopulars(data);
                return;
            }
            this.activity.showPopulars(new Popular[0]);
        }
    }
}
