/*
 * Checks that the microphone on each searchable screen starts speech recognition and searches the
 * first recognized phrase. speak() clicks the microphone, checks that the next activity started
 * for a result is a free-form recognizer, and then feeds back a successful result. That result
 * holds the phrase followed by a second candidate. assertSearched() takes the next started
 * activity and checks that it is the result screen with the phrase under keyword. The result
 * screen itself does not start a new activity; it puts the phrase into its own box and searches
 * there.
 */
package com.torsarix.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

import com.torsarix.search.AppTest;
import com.torsarix.search.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class VoiceSearchTest extends AppTest {

    /** The recognizer must have been started for a result; it answers with the phrase. */
    private static void speak(Activity activity, View microphone, String phrase) {
        click(microphone);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        // The extra candidate "other" shows that only the first match in the list is used.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase, "other")));
        // The result goes back paired with the same request intent, so the activity matches it to
        // the recognizer it started.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private static void assertSearched(Activity activity, String phrase) {
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(phrase, search.getStringExtra("keyword"));
    }

    /** Every microphone starts the recognizer, and the recognized phrase is searched. */
    @Test
    public void everyMicrophoneSearchesThePhrase() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        speak(home, home.findViewById(R.id.voice_button), "sintel");
        assertSearched(home, "sintel");

        MostPopularActivity popular = Robolectric.buildActivity(MostPopularActivity.class).setup().get();
        // This microphone is found by a raw numeric view id instead of an R constant.
        speak(popular, popular.findViewById(2131558590), "copper kettle");
        assertSearched(popular, "copper kettle");

        RecentTorrentsActivity recent = Robolectric.buildActivity(RecentTorrentsActivity.class).setup().get();
        speak(recent, recent.findViewById(R.id.ivVoice), "quiet harbor");
        assertSearched(recent, "quiet harbor");

        DetailActivity detail = detail("moby dick");
        speak(detail, detail.findViewById(R.id.vg_microphone), "alice");
        assertSearched(detail, "alice");

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        int before = api.requests().size();
        // Here no activity is started: the phrase fills edtKeyword, and the search request for it
        // goes out from this same screen.
        speak(results, results.findViewById(R.id.ivVoice), "wesnoth");
        assertEquals("wesnoth", results.edtKeyword.getText().toString());
        assertNotNull(request(before, "GET /search/wesnoth "));
    }
}
