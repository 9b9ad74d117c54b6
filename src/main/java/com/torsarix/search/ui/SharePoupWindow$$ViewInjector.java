package com.torsarix.search.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Wires each button of popwindow_share to one share method of the target.
 */
public class SharePoupWindow$$ViewInjector<T extends SharePoupWindow> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is missing from the layout; the description string appears
    // only in that error message.
    view = finder.findRequiredView(source, 2131558650, "method 'onFacebookClicked'");
    // The debouncing listener drops a second click arriving in quick succession, so one tap starts
    // one share.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToFacebook();
        }
      });
    view = finder.findRequiredView(source, 2131558651, "method 'onFaceMessageClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToMessenger();
        }
      });
    view = finder.findRequiredView(source, 2131558652, "method 'onWhatsappClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToWhatsapp();
        }
      });
    view = finder.findRequiredView(source, 2131558653, "method 'onTumblrClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToTumblr();
        }
      });
    view = finder.findRequiredView(source, 2131558654, "method 'onTwitterClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToTwitter();
        }
      });
    view = finder.findRequiredView(source, 2131558655, "method 'onVkClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareToVk();
        }
      });
    // Cancel only dismisses, which in turn pops the back stack through onDismiss.
    view = finder.findRequiredView(source, 2131558656, "method 'onCancelClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.dismissWindow();
        }
      });
  }

  /**
   * Nothing to clear, since no view references are stored on the target.
   */
  @Override public void reset(T target) {
  }
}
