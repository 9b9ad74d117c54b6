package com.torsarix.search.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MostPopularActivity$$ViewInjector$2 extends DebouncingOnClickListener
{
  final MostPopularActivity$$ViewInjector injector;
  final MostPopularActivity activity;

  MostPopularActivity$$ViewInjector$2(MostPopularActivity$$ViewInjector injector, MostPopularActivity activity)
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
