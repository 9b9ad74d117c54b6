package com.torsarix.search.activity;

import com.torsarix.search.widget.TabIndicator;

import java.util.Arrays;

class MostPopularActivity$3
  implements TabIndicator.OnTabChangeListener
{
  final MostPopularActivity activity;

  MostPopularActivity$3(MostPopularActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTabChanged(int position)
  {
    this.activity.keywords.clear();
    this.activity.keywords.addAll(Arrays.asList(this.activity.populars[position].getKeywords()));
    this.activity.keywordAdapter.notifyDataSetChanged();
  }
}
