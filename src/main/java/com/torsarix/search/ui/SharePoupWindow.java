/*
 * Shows a bottom-anchored dialog that shares one search result, identified by its info hash, to
 * several apps. newInstance packs the result into the fragment arguments. onCreate unpacks it into
 * searchResult and initializes the Facebook SDK, and onCreateDialog inflates the layout and lets
 * the view injector bind each button to a share method. Every share method builds its link through
 * buildShareUrl. The two SDK paths use its dialogs, while the others send a plain-text ACTION_SEND
 * intent restricted to one package. Dismissing the dialog also pops the fragment back stack.
 */
package com.torsarix.search.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.torsarix.search.App;
import com.torsarix.search.R;
import com.torsarix.search.entity.SearchResultEntity;

public class SharePoupWindow extends DialogFragment {

    /**
     * Set only in onCreate from the arguments. Every share method dereferences it, so it must be
     * non-null by the time a button is clicked.
     */
    private SearchResultEntity searchResult;

    public static SharePoupWindow newInstance(SearchResultEntity data) {

        SharePoupWindow fragment = new SharePoupWindow();

        Bundle args = new Bundle();
        // Keeping the entity in the arguments lets the framework restore it when the fragment is
        // recreated. The key must match the one read in onCreate.
        args.putParcelable("extra.data", data);

        fragment.setArguments(args);

        return fragment;
    }

    private static String buildShareUrl(SearchResultEntity data) {

        // The link is the domain helper's host, then the share path, then the info hash with a
        // trailing slash. The helper's value must end with a slash for the path to join correctly.
        return App.domainHelper.getAvailableUrl() + "torrent/share/" + data.getInfo_hash() + "/";
    }

    void shareToFacebook() {

        // Any failure while building or showing the SDK dialog appears as a short toast of the
        // exception text instead of crashing the screen.
        try {

            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(searchResult.getName())
                    .setContentUrl(Uri.parse(buildShareUrl(searchResult)))
                    .build();
            new ShareDialog(getActivity()).show(content);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    void shareToMessenger() {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(searchResult.getName())
                .setContentUrl(Uri.parse(buildShareUrl(searchResult)))
                .build();

        MessageDialog dialog = new MessageDialog(getActivity());
        // canShow reports whether the message dialog can handle this content on the device, so an
        // absent app leads to the toast rather than a failed show.
        if (dialog.canShow(content)) {
            dialog.show(content);

        } else {
            Toast.makeText(getContext(), "FacebookMessager have not been intalled.", Toast.LENGTH_SHORT).show();
        }

    }

    void shareToWhatsapp() {
        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // Pinning the intent to one package makes startActivity throw ActivityNotFoundException
        // when that app is absent, and the catch turns this into a toast. The three methods below
        // follow the same pattern.
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, buildShareUrl(searchResult));
        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Whatsapp have not been intalled.", Toast.LENGTH_SHORT).show();
        }
    }

    void shareToTumblr() {
        Intent tumblrIntent = new Intent(android.content.Intent.ACTION_SEND);
        tumblrIntent.setType("text/plain");
        tumblrIntent.setPackage("com.tumblr");
        tumblrIntent.putExtra(Intent.EXTRA_TEXT, buildShareUrl(searchResult));
        try {
            startActivity(tumblrIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "tumblr have not been intalled.", Toast.LENGTH_SHORT).show();
        }
    }

    void shareToTwitter() {
        Intent twitterIntent = new Intent(android.content.Intent.ACTION_SEND);
        twitterIntent.setType("text/plain");
        twitterIntent.setPackage("com.twitter.android");
        twitterIntent.putExtra(Intent.EXTRA_TEXT, buildShareUrl(searchResult));
        try {
            startActivity(twitterIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "twitter have not been intalled.", Toast.LENGTH_SHORT).show();
        }
    }

    void shareToVk() {
        Intent vkIntent = new Intent(android.content.Intent.ACTION_SEND);
        vkIntent.setType("text/plain");
        vkIntent.setPackage("com.vkontakte.android");
        // Only VK gets the " [torsarix]" suffix after the URL.
        vkIntent.putExtra(Intent.EXTRA_TEXT, buildShareUrl(searchResult) + " [torsarix]");
        try {
            startActivity(vkIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "vk have not been intalled.", Toast.LENGTH_SHORT).show();
        }
    }

    void dismissWindow() {
        // dismiss ends in onDismiss below, which also pops the back stack.
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK must be initialized before the ShareDialog or MessageDialog constructors run in
        // the share methods. Doing it here covers both.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        Bundle bundle = getArguments();
        // Reads the entity under the key newInstance wrote. A fragment created without newInstance
        // has null arguments and fails here.
        searchResult = bundle.getParcelable("extra.data");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_share, null);
        // Injection happens on this view before it becomes the dialog content, so the listeners
        // land on the views that are shown. The injector expects all seven ids in this layout.
        ButterKnife.inject(this, view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        Window window = dialog.getWindow();
        // Full width, content height, pinned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.setContentView(view);
        // Registering the fragment as the listener routes every dismissal, including back presses,
        // through onDismiss.
        dialog.setOnDismissListener(this);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // isAdded skips the pop once the fragment is detached, where getFragmentManager can return
        // null.
        if (isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.popBackStack();
        }
    }
}
