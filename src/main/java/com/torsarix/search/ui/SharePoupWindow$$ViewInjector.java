/*
 * Wires the share popup's buttons to its share methods. inject looks up seven views in the
 * inflated layout and attaches a debouncing click listener to each one. Each listener calls the
 * matching package-private method on the target fragment. It runs when
 * SharePoupWindow.onCreateDialog calls ButterKnife.inject, so the handlers exist only once the
 * dialog view is built. reset is empty because inject assigns no fields, only listeners.
 */
package com.torsarix.search.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class SharePoupWindow$$ViewInjector<T extends SharePoupWindow> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source view and names the bound method
    // in its message. Removing a button from the layout therefore breaks injection instead of
    // silently skipping it.
    view = finder.findRequiredView(source, 2131558650, "method 'shareToFacebook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToFacebook();
        }
      });
    view = finder.findRequiredView(source, 2131558651, "method 'shareToMessenger'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToMessenger();
        }
      });
    view = finder.findRequiredView(source, 2131558652, "method 'shareToWhatsapp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToWhatsapp();
        }
      });
    view = finder.findRequiredView(source, 2131558653, "method 'shareToTumblr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToTumblr();
        }
      });
    view = finder.findRequiredView(source, 2131558654, "method 'shareToTwitter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToTwitter();
        }
      });
    view = finder.findRequiredView(source, 2131558655, "method 'shareToVk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToVk();
        }
      });
    view = finder.findRequiredView(source, 2131558656, "method 'dismissWindow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dismissWindow();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
