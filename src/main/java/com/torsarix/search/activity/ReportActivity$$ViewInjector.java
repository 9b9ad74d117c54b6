/*
 * Binds ReportActivity's views for Butter Knife: inject fills the reason group and free-text field
 * on the target and routes debounced clicks on the back icon and report button to onBackClicked
 * and onReportClicked, while reset nulls the two fields.
 */
package com.torsarix.search.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.torsarix.search.R;

public class ReportActivity$$ViewInjector<T extends ReportActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rgReasons, "field 'rgReasons'");
    target.rgReasons = finder.castView(view, R.id.rgReasons, "field 'rgReasons'");
    view = finder.findRequiredView(source, R.id.edtOtherContent, "field 'edtOtherContent'");
    target.edtOtherContent = finder.castView(view, R.id.edtOtherContent, "field 'edtOtherContent'");
    view = finder.findRequiredView(source, R.id.update_back_icon, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackClicked();
      }
    });
    // The debouncing listener ignores a second click delivered before it re-enables itself, so a
    // quick double tap on the button runs onReportClicked once.
    view = finder.findRequiredView(source, R.id.btnReport, "method 'onReportClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onReportClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.rgReasons = null;
    target.edtOtherContent = null;
  }
}
