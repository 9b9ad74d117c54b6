/*
 * Binds SearchResultActivity's views after its layout is set. inject looks up four required views
 * by id, casts them into the activity's fields, and routes clicks on the voice icon to
 * onVoiceClicked through a debouncing listener. reset clears those four fields again.
 */
package com.torsarix.search.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsarix.search.R;

public class SearchResultActivity$$ViewInjector<T extends SearchResultActivity> implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws with the given description when the id is absent, so the layout
		// must contain every one of these ids.
		target.edtKeyword = finder.castView(finder.findRequiredView(source, R.id.edtKeyword, "field 'edtKeyword'"), R.id.edtKeyword, "field 'edtKeyword'");
		target.mSearchSortBar = finder.castView(finder.findRequiredView(source, R.id.mSearchSortBar, "field 'mSearchSortBar'"), R.id.mSearchSortBar, "field 'mSearchSortBar'");
		target.mIndicator = finder.castView(finder.findRequiredView(source, R.id.mIndicator, "field 'mIndicator'"), R.id.mIndicator, "field 'mIndicator'");
		target.mPullToRefreshListView = finder.castView(finder.findRequiredView(source, R.id.mPullToRefreshListView, "field 'mPullToRefreshListView'"), R.id.mPullToRefreshListView, "field 'mPullToRefreshListView'");
		View view;
		view = finder.findRequiredView(source, R.id.ivVoice, "method 'onVoiceClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onVoiceClicked();
			}

		});
	}

	@Override
	public void reset(T target) {
		// Only the field bindings are cleared; the click listener set on the voice icon stays on
		// the view.
		target.edtKeyword = null;
		target.mSearchSortBar = null;
		target.mIndicator = null;
		target.mPullToRefreshListView = null;
	}
}
