/*
 * Binds MostPopularActivity's views and click handlers for ButterKnife. inject finds the keyword
 * input, category indicator and keyword list by id, then attaches debounced click listeners that
 * call goBack and startVoiceSearch; reset sets the three view fields back to null.
 */
package com.torsarix.search.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MostPopularActivity$$ViewInjector<T extends MostPopularActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails if the id is not found in source, and the quoted text names the field
    // or method in that error; castView casts the view to the field's type.
    target.keywordInput = finder.castView(finder.findRequiredView(source, 2131558575, "field 'keywordInput'"), 2131558575, "field 'keywordInput'");
    target.categoryIndicator = finder.castView(finder.findRequiredView(source, 2131558536, "field 'categoryIndicator'"), 2131558536, "field 'categoryIndicator'");
    target.keywordList = finder.castView(finder.findRequiredView(source, 2131558537, "field 'keywordList'"), 2131558537, "field 'keywordList'");
    View backView = finder.findRequiredView(source, 2131558517, "method 'goBack'");
    backView.setOnClickListener(new BackClickListener(this, target));
    View voiceView = finder.findRequiredView(source, 2131558590, "method 'startVoiceSearch'");
    voiceView.setOnClickListener(new VoiceClickListener(this, target));
  }

  @Override
  public void reset(T target)
  {
    // Only the fields are cleared; the click listeners set in inject stay on their views.
    target.keywordInput = null;
    target.categoryIndicator = null;
    target.keywordList = null;
  }

  /**
   * DebouncingOnClickListener passes clicks on to doClick, which calls the activity's goBack.
   */
  static class BackClickListener extends DebouncingOnClickListener
  {
    final MostPopularActivity$$ViewInjector injector;
    final MostPopularActivity activity;

    BackClickListener(MostPopularActivity$$ViewInjector injector, MostPopularActivity activity)
    {
      this.injector = injector;
      this.activity = activity;
    }

    @Override
    public void doClick(View view)
    {
      this.activity.goBack();
    }
  }

  /**
   * Forwards debounced clicks on the voice view to the activity's startVoiceSearch.
   */
  static class VoiceClickListener extends DebouncingOnClickListener
  {
    final MostPopularActivity$$ViewInjector injector;
    final MostPopularActivity activity;

    VoiceClickListener(MostPopularActivity$$ViewInjector injector, MostPopularActivity activity)
    {
      this.injector = injector;
      this.activity = activity;
    }

    @Override
    public void doClick(View view)
    {
      this.activity.startVoiceSearch();
    }
  }
}
