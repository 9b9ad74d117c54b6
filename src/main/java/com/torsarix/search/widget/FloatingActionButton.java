package com.torsarix.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class FloatingActionButton extends ImageButton {

  private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

  private boolean shown = false;
  private int lastScrollPosition;
  private int scrollThreshold = 12;
  private int lastTop;
  private int firstShowPosition;

  public FloatingActionButton(final Context context) {
    this(context, null);
  }

  public FloatingActionButton(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FloatingActionButton(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }


  private int getFirstChildTop(ViewGroup view) {
    if (view == null || view.getChildAt(0) == null)
      return 0;

    return view.getChildAt(0).getTop();
  }

  /**
   * Applies the visibility state. force skips both the same-state check and the laid-out check, so
   * a deferred call cannot defer itself again.
   */
  final void setShown(final boolean show, final boolean animate, boolean force) {
    if (shown != show || force) {
      shown = show;

      // Prevent view animations if view isn't laid out yet
      if (getHeight() == 0 && !force) {
        // view not laid out yet, so wait until it is so we has the correct height
        ViewTreeObserver vto = getViewTreeObserver();
        // While height is 0 the fade is postponed to the next pre-draw. If the observer is no
        // longer alive, the change is applied at once instead.
        if (vto.isAlive()) {
          vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              ViewTreeObserver currentVto = getViewTreeObserver();
              if (currentVto.isAlive()) {
                // The listener removes itself so it fires only once.
                currentVto.removeOnPreDrawListener(this);
              }
              // force is required here, because shown already equals show and the normal check
              // would drop this call.
              setShown(show,animate,true);
              return true;
            }
          });
          return;
        }
      }
      final float targetAlpha = show ? 1f : 0f;
      if (animate) {
        ViewPropertyAnimator.animate(this)
            .setInterpolator(interpolator)
            .setDuration(200L)
            .alpha(targetAlpha);
      } else {
        ViewHelper.setAlpha(this, targetAlpha);
      }
      // The button is clickable only while shown, so a fully transparent button takes no taps.
      setClickable(show);
    }
  }


  private boolean isAtPosition(int position) {
    return position == lastScrollPosition;
  }

  /**
   * Hide the view by fading it out with an animation.
   */
  public void hide() {
    hide(true);
  }

  public void onScrolled(ViewGroup view, int newScrollPosition, int visibleItems,
                         int totalItems) {
    // An empty list leaves the button as it is.
    if (totalItems == 0) {
      return;
    }

    // Positions up to and including firstShowPosition always hide the button.
    if (newScrollPosition <= firstShowPosition) {
      hide();
      return;
    }

    // The first visible item is unchanged, so direction comes from the first child's top edge. For
    // example, lastTop 0 and top -20 give a delta of 20, which is over the threshold of 12; the
    // top moved up, so the button hides.
    if (isAtPosition(newScrollPosition)) {
      // We're at the same position vertically, check if we're scrolling down or up.
      int top = getFirstChildTop(view);
      int delta = Math.abs(lastTop - top);

      if (delta > scrollThreshold) {
        if (lastTop > top) {
          hide();
        } else {
          show();
        }
      }

      lastTop = top;

      return;
    }

    // The position changed: hide when moving forward, show when moving back.
    if (newScrollPosition > lastScrollPosition) {
      hide();
    } else {
      show();
    }

    // lastScrollPosition is only advanced when the first visible item changes.
    lastTop = getFirstChildTop(view);
    lastScrollPosition = newScrollPosition;
  }

  /**
   * Show the view by fading it in, animated if requested.
   */
  public void show(final boolean animate) {
    setShown(true, animate,false);
  }

  public void show() {
    show(true);
  }
  /**
   * Hide the view by fading it out, animated if requested.
   */
  public void hide(final boolean animate) {
    setShown(false, animate,false);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The button starts fully transparent. Clicks are turned off in a posted runnable, which runs
    // after inflation finishes.
    ViewHelper.setAlpha(this, 0f);
    post(new Runnable() {
      public void run() {
        setClickable(false);
      }
    });

  }

  /**
   * @param firstShowPosition scroll positions up to and including this one keep the button hidden.
   */
  public void setFirstShowPosition(int firstShowPosition) {
    this.firstShowPosition = firstShowPosition;
  }

}
