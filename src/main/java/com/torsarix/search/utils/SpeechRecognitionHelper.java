/*
 * Starts the system's free-form speech recognizer and asks for its result. When no installed app
 * can handle that request, it shows a short toast instead.
 */
package com.torsarix.search.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

public class SpeechRecognitionHelper {

    /**
     * The phrases come back to the activity's onActivityResult under request code
     * Definition.speechRequestCode.
     */
    public static void startSpeechRecognition(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            // startActivityForResult throws ActivityNotFoundException when nothing handles the
            // intent; the catch turns that into a toast rather than a crash in the caller.
            activity.startActivityForResult(intent, Definition.speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Speech recognition is not available.", Toast.LENGTH_SHORT).show();
        }
    }
}
