/*
 * Collapsible bar with three sort labels and a mobile-search checkbox, which reports user changes
 * to one OnSortChangedListener. The labels are kept mutually exclusive: when one changes, the
 * other two are reset, and the listener receives a fresh SearchSort built from all three. Clicking
 * the header opens or closes the panel.
 */
package com.torsarix.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarix.search.R;
import com.torsarix.search.net.model.SearchSort;
import com.torsarix.search.widget.StatusLabel;

public class SearchSortBar extends FrameLayout implements StatusLabel.OnStatusChangedListener {
	
	private StatusLabel primaryLabel;
	private StatusLabel secondaryLabel;
	private StatusLabel tertiaryLabel;

	private FrameLayout overlay;
	
	private LinearLayout header;
	TextView title;
	ImageView arrow;
	View panel;
	private CheckBox mobileCheck;
	
	OnSortChangedListener sortListener;
	/**
	 * False while the sort or mobile flag is being set from code, so the listener does not hear
	 * those changes.
	 */
	private boolean notifyEnabled = true;
	
	/**
	 * True while onStatusChanged is resetting the other labels. If a reset calls back into
	 * onStatusChanged, the nested call returns at once, so the listener hears each user change
	 * only once.
	 */
	private boolean dispatching = false;
	
	/**
	 * Whether the sort panel is shown. It starts false and the header click flips it.
	 */
	boolean expanded = false;
	
	public SearchSortBar(Context context) {
		this(context, null);
	}

	public SearchSortBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.search_sort_bar, this, true);
		
		primaryLabel = (StatusLabel) findViewById(R.id.search_sort_bar_primary);
		secondaryLabel = (StatusLabel) findViewById(R.id.search_sort_bar_secondary);
		tertiaryLabel = (StatusLabel) findViewById(R.id.search_sort_bar_tertiary);

        overlay = (FrameLayout) findViewById(R.id.search_sort_bar_overlay);
		
		header = (LinearLayout) findViewById(R.id.highlight_bar_bg);
		title = (TextView) findViewById(R.id.highlight_title);
		arrow = (ImageView) findViewById(R.id.highlight_arrow);
		panel = findViewById(R.id.highlight_bar_panel);
		mobileCheck = (CheckBox) findViewById(R.id.search_sort_bar_mobile_search_check);
		
		primaryLabel.setOnStatusChangedListener(this);
		secondaryLabel.setOnStatusChangedListener(this);
		tertiaryLabel.setOnStatusChangedListener(this);

        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded gives a blue title, an up arrow and a visible panel. Collapsed gives
                // grey, a down arrow and GONE, so the panel takes no space.
                expanded = !expanded;
                title.setTextColor(Color.parseColor(expanded ? "#588aff" : "#797a75"));
                arrow.setImageResource(expanded ? R.drawable.top_s : R.drawable.down_s);
                panel.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
        });

        mobileCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the same check as notifyChanged, so setMobileSearch is not echoed back.
                if (notifyEnabled && sortListener != null)
                    sortListener.onMobileSearchChanged(isChecked);
            }
        });
	}
	
	/**
	 * Null and NONE both map to no direction, so a partly filled SearchSort can be applied.
	 */
	private static StatusLabel.Status toStatusLabel (SearchSort.Sort sort) {
		if (sort == null) return StatusLabel.Status.NONE;
		
		switch (sort) {
		case NONE:
			return StatusLabel.Status.NONE;
		case DESC:
			return StatusLabel.Status.DESC;
		case ASC:
			return StatusLabel.Status.ASC;
		default:
			return StatusLabel.Status.NONE;
		}
	}
	
	private void notifyChanged() {
		if (notifyEnabled && sortListener != null) {
			SearchSort ss = getSearchSort();
			sortListener.onSortChanged(ss);
		}
	}

	@Override
	public void onStatusChanged(StatusLabel statusLabel,
			StatusLabel.Status status) {
		if (dispatching) return;
		dispatching = true;
		// Only one level may be active. For example, choosing DESC on the secondary label resets
		// primary and tertiary; getSearchSort then yields secondary DESC, which toCode encodes as
		// -2.
		switch (statusLabel.getId()) {
		case R.id.search_sort_bar_primary:
			secondaryLabel.resetStatus();
			tertiaryLabel.resetStatus();
			break;
		case R.id.search_sort_bar_secondary:
			primaryLabel.resetStatus();
			tertiaryLabel.resetStatus();
			break;
		case R.id.search_sort_bar_tertiary:
			primaryLabel.resetStatus();
			secondaryLabel.resetStatus();
			break;
		}
		// Runs after the resets, so the SearchSort handed to the listener already shows the other
		// two levels cleared.
		notifyChanged();
		dispatching  = false;
	}
	
	public static interface OnSortChangedListener {
		void onSortChanged(SearchSort sort);
		void onMobileSearchChanged(boolean enabled);
	}
	
	/**
	 * Builds a new SearchSort on each call. Any label status other than DESC or ASC becomes NONE.
	 */
	public SearchSort getSearchSort() {
		SearchSort sort = new SearchSort();
		
		switch (primaryLabel.getStatus()) {
		case DESC:
			sort.primarySort = SearchSort.Sort.DESC;
			break;
		case ASC:
			sort.primarySort = SearchSort.Sort.ASC;
			break;
		default:
			sort.primarySort = SearchSort.Sort.NONE;
			break;
		}

		switch (secondaryLabel.getStatus()) {
		case DESC:
			sort.secondarySort = SearchSort.Sort.DESC;
			break;
		case ASC:
			sort.secondarySort = SearchSort.Sort.ASC;
			break;
		default:
			sort.secondarySort = SearchSort.Sort.NONE;
			break;
		}

		switch (tertiaryLabel.getStatus()) {
		case DESC:
			sort.tertiarySort = SearchSort.Sort.DESC;
			break;
		case ASC:
			sort.tertiarySort = SearchSort.Sort.ASC;
			break;
		default:
			sort.tertiarySort = SearchSort.Sort.NONE;
			break;
		}

		return sort;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// When disabled, the overlay is shown over the bar. When enabled, it is INVISIBLE and
		// still keeps its layout space.
		overlay.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
	}

	public void setMobileSearch(boolean enabled) {
		notifyEnabled = false;
		mobileCheck.setChecked(enabled);
		notifyEnabled = true;
	}
	
	public void setOnSortChangedListener(OnSortChangedListener listener) {
		this.sortListener = listener;
	}
	
	/**
	 * sort must not be null, though its fields may be null.
	 */
	public void setSearchSort(SearchSort sort) {
		notifyEnabled = false;
		primaryLabel.setStatus(toStatusLabel(sort.primarySort));
		secondaryLabel.setStatus(toStatusLabel(sort.secondarySort));
		tertiaryLabel.setStatus(toStatusLabel(sort.tertiarySort));
		notifyEnabled = true;
	}

}
