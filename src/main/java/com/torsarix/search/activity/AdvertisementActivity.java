/*
 * Shows a splash screen with a three-second countdown that opens the home screen either when a
 * Timer drops below zero or when the user taps skip. The Timer's task runs off the UI thread, so
 * label updates are posted with runOnUiThread. The timer is cancelled on skip, on expiry and in
 * onDestroy.
 */
package com.torsarix.search.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torsarix.search.R;
import com.torsarix.search.utils.OpenActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementActivity extends BaseActivity {
    private TextView skipButton;
    /**
     * Seconds left. The task fires immediately and then each second, showing 2, 1 and 0, and it
     * opens home on the fourth tick, about three seconds in.
     */
    int countdown = 3;
    TextView countdownText;
    Timer timer;

    private void bindSkipListener() {
        skipButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                OpenActivity.openHome(getBaseContext());
                finish();
                // Cancelling stops the pending ticks, so the countdown cannot open home a second
                // time after a skip.
                timer.cancel();
            }
        });
    }

    private void bindViews() {
        countdownText = (TextView) findViewById(R.id.tvSkipCountDown);
        skipButton = (TextView) findViewById(R.id.tvSkip);
        countdownText.setText(countdown + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        bindViews();
        bindSkipListener();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown < 0) {
                    OpenActivity.openHome(getBaseContext());
                    finish();
                    timer.cancel();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            countdownText.setText(countdown + "");
                        }
                    });
                }

            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash any other way, such as Back, stops the countdown from opening home.
        timer.cancel();
        super.onDestroy();
    }
}
