/*
 * Shows a centered modal popup with two buttons: one closes it and opens the app store page for a
 * fixed package, the other only closes it. show dims the whole activity window to 0.75 opacity
 * before displaying. The dismiss listener restores full opacity, so every way the popup can close,
 * whether a button, an outside touch or the back key, undoes the dimming. The constructor builds
 * everything, and show can then be called.
 */
package com.torsarix.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torsarix.search.R;

public class LoadTorrentPopupWindow {

    PopupWindow popup;
    Activity activity;
    private LinearLayout installButton;
    private LinearLayout cancelButton;
    private View anchor;

    public LoadTorrentPopupWindow(final Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View contentView = inflater.inflate(R.layout.layout_torrent_popupwindow, null);
        //实例化
        installButton = (LinearLayout) contentView.findViewById(R.id.torrent_btn_install);
        cancelButton = (LinearLayout) contentView.findViewById(R.id.torrent_btn_cancel);
        popup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window opacity before the store opens.
                popup.dismiss();
                try {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.utorrent.client"));
                    // NO_HISTORY keeps the store screen out of the activity history once the user
                    // leaves it.
                    goToMarket.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                    // If no installed app can open the market URI, startActivity throws and the
                    // empty catch leaves the user on the current screen.
                    activity.startActivity(goToMarket);
                } catch (Exception e) {
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }


    public void show() {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.75f;
        activity.getWindow().setAttributes(params);
        // The anchor only supplies the window to attach to. CENTER with zero offsets places the
        // popup in the middle.
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
