/*
 * Builds a horizontally scrolling strip of text tabs inside one LinearLayout child, and marks one
 * tab as selected by its colors and its selected state. setTitles replaces every tab and selects
 * the first. Each tab's click handler selects its own position and then notifies the listener,
 * while setCurrentItem called from code only repaints.
 */
package com.torsarix.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal, scrollable row of tabs, one per title. Only a tap calls the listener.
 */
public class TabIndicator extends HorizontalScrollView {

    /**
     * The scroll view's only child; setCurrentItem casts each of its children to TextView, which
     * holds because only setTitles adds children.
     */
    private LinearLayout tabLayout;
    private OnTabChangeListener listener;

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitles(String[] titles) {
        tabLayout.removeAllViews();
        // 12 dp converted to pixels for the current screen density, used as each tab's left and
        // right padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            // A final copy of i, so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabChanged(position);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setCurrentItem(0);
    }

    public void setCurrentItem(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // Every tab is repainted on each call, so a position out of range leaves all tabs
            // unselected.
            tab.setSelected(i == position);
            tab.setTextColor(Color.parseColor(i == position ? "#ffffff" : "#797a75"));
            tab.setBackgroundColor(i == position ? Color.parseColor("#588aff") : Color.TRANSPARENT);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTabChangeListener {
        void onTabChanged(int position);
    }
}
