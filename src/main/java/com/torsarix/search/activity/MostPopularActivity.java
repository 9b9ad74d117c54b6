package com.torsarix.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torsarix.search.R;
import com.torsarix.search.adapter.PopularKeywordAdapter;
import com.torsarix.search.entity.Popular;
import com.torsarix.search.net.api.DataAPI;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SpeechRecognitionHelper;
import com.torsarix.search.widget.TabIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MostPopularActivity extends BaseActivity {

    List<String> keywords = new ArrayList<String>();
	PopularKeywordAdapter keywordAdapter;
	
    Popular[] populars;
    
    EditText keywordInput;
    TabIndicator categoryIndicator;
    ListView keywordList;
    
    int currentPage = 1;

    long lastClickTime = 0;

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
        ButterKnife.inject(this);

        keywordAdapter = new PopularKeywordAdapter(keywords);
        keywordList.setAdapter(keywordAdapter);
        
        showPopulars(new Popular[0]);

        loadPopular(null);

        setListeners();
    }

    void loadPopular(final String domain) {
        DataAPI.getPopular(domain, currentPage, new MostPopularActivity$5(this, domain));
    }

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
        findViewById(R.id.home).setOnClickListener(new MostPopularActivity$1(this));

        keywordInput.setOnEditorActionListener(new MostPopularActivity$2(this));

        categoryIndicator.setOnTabChangeListener(new MostPopularActivity$3(this));

        keywordList.setOnItemClickListener(new MostPopularActivity$4(this));
    }

	void goBack() {
        onBackPressed();
    }

    void startVoiceSearch() {
        SpeechRecognitionHelper.startSpeechRecognition(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Definition.pageSize && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results.size() > 0) {
                openActivityThrottled(this, results.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
