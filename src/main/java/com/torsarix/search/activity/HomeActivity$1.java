package com.torsarix.search.activity;

import android.support.v4.view.ViewPager;

class HomeActivity$1
  implements ViewPager.OnPageChangeListener
{
  final HomeActivity activity;

  HomeActivity$1(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    if (position == 0)
    {
      this.activity.setTabSelected(true);
    }
    else
    {
      this.activity.setTabSelected(false);
    }
  }
}
