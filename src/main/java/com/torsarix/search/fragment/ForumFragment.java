/*
 * Collects a feedback message and an optional mail address from two text fields, and posts them
 * through DataAPI.sendFeedback when the send button is tapped. The first attempt passes a null
 * host, and a failure on any host other than HttpUrl.primaryHost makes one more attempt there.
 * Success clears only the message field and leaves the mail address in place.
 */
package com.torsarix.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.torsarix.search.R;
import com.torsarix.search.net.api.DataAPI;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.net.model.EmptyResult;
import com.torsarix.search.utils.HttpUrl;

/**
 * Home's second tab: sends a message, with an optional mail address, as feedback.
 */
public class ForumFragment extends BaseFragment {

    /**
     * Set in onCreateView; onClick and the success callback read them, so both need the view to
     * have been created first.
     */
    EditText feedbackInput;
    EditText mailInput;

    /**
     * A failure shows the failure toast and retries once on primaryHost, as a report does.
     */
    final void sendFeedback(final String host, final String feedback, final String mail) {
        DataAPI.sendFeedback(host, feedback, mail, new RequestCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult result) {
                Toast.makeText(getContext(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
                feedbackInput.setText("");
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(getContext(), R.string.feedback_failure, Toast.LENGTH_SHORT).show();
                // This equality test ends the retries: the first call's null host differs, so it
                // retries once, while a failure on primaryHost itself stops here. Each failed
                // attempt still shows its own toast.
                if (!HttpUrl.primaryHost.equals(host)) {
                    sendFeedback(HttpUrl.primaryHost, feedback, mail);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Trimmed, so a message of only spaces counts as empty and is not sent.
        String feedback = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(getContext(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
        } else {
            sendFeedback(null, feedback, mailInput.getText().toString().trim());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forum, null);
        feedbackInput = (EditText) rootView.findViewById(R.id.edt_feedback);
        mailInput = (EditText) rootView.findViewById(R.id.edt_mail);
        rootView.findViewById(R.id.btn_send).setOnClickListener(this);
        return rootView;
    }
}
