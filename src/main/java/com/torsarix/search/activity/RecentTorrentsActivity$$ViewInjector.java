/*
 * Binds RecentTorrentsActivity's views for Butter Knife: inject looks up each required view in
 * source, casts three of them into the target's fields and wires two debounced click listeners to
 * its back and voice handlers, while reset clears only those three fields.
 */
package com.torsarix.search.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.torsarix.search.R;

public class RecentTorrentsActivity$$ViewInjector<T extends RecentTorrentsActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field or method in that failure message.
    view = finder.findRequiredView(source, R.id.edtKeyword, "field 'edtKeyword'");
    target.edtKeyword = finder.castView(view, R.id.edtKeyword, "field 'edtKeyword'");
    view = finder.findRequiredView(source, R.id.mIndicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.mIndicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.mPullToRefreshListView, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.mPullToRefreshListView, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.update_back_icon, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ivVoice, "method 'onVoiceClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onVoiceClicked();
      }
    });
  }

  /**
   * Click listeners set during inject stay attached to their views; only the field references are
   * dropped here.
   */
  @Override public void reset(T target) {
    target.edtKeyword = null;
    target.mIndicator = null;
    target.mPullToRefreshListView = null;
  }
}
