package com.torsarix.search.activity;

import android.support.v4.view.ViewPager;

class LeadActivity$1
  implements ViewPager.OnPageChangeListener
{
  final LeadActivity activity;

  LeadActivity$1(LeadActivity activity)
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
    this.activity.resetDots();
    switch (position)
    {
    default:
      return;
    case 0:
      this.activity.firstDot.setImageResource(2130903098);
      return;
    case 1:
      this.activity.secondDot.setImageResource(2130903098);
      return;
    case 2:
      this.activity.thirdDot.setImageResource(2130903098);
      return;
    case 3:
    }
    this.activity.fourthDot.setImageResource(2130903098);
  }
}
