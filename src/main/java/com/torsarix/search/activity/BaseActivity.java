/*
 * Base activity for the app's screens. The startActivity and startActivityForResult overrides
 * launch first and then pass the intent to a logger, which also applies a slide-in animation when
 * the target is in this app. Back plays the matching slide-out. A tap outside a focused text field
 * closes the soft keyboard before the touch is dispatched normally.
 */
package com.torsarix.search.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torsarix.search.R;
import com.torsarix.search.utils.LogUtil;

public class BaseActivity extends FragmentActivity implements View.OnClickListener{
    private void logStartActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            LogUtil.log("startActivity", component.getPackageName() + " - " + component.getClassName() + " - " + component.getShortClassName());
            // Only targets inside this package get the slide animation; explicit intents to other
            // packages keep the default transition. Intents with no component are neither logged
            // nor animated.
            if (getPackageName().equals(component.getPackageName())) {
                overridePendingTransition(R.anim.slide_from_right, R.anim.nothing);
            }
        }
    }

    /**
     * Returns true only when the view is an EditText and the touch lies outside its bounds in the
     * window. Edges count as outside because the comparisons are strict: a field at left 10 and
     * width 100 gives true for x 10 or x 110.
     */
    public boolean shouldHideKeyboard(View view, MotionEvent motionEvent) {
        if (view != null && (view instanceof EditText)) {
            int[] location = new int[]{0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if ((motionEvent.getX() > left) && (motionEvent.getX() < right) && (motionEvent.getY() > top) && (motionEvent.getY() < bottom))
                return false;
            else
                return true;
        }
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (shouldHideKeyboard(focused, motionEvent)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // focused is non-null here because shouldHideKeyboard returns false for null.
                if (imm != null)
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }

            return super.dispatchTouchEvent(motionEvent);
        }
        // Events other than a down skip the keyboard check and go straight to the window, falling
        // back to the activity's own onTouchEvent when no view consumed them.
        return getWindow().superDispatchTouchEvent(motionEvent) || onTouchEvent(motionEvent);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View v) {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The launch comes first, so the transition override applied while logging affects the
     * animation of the activity just started.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        logStartActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        logStartActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        logStartActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        logStartActivity(intent);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        logStartActivity(intent);
    }
}
