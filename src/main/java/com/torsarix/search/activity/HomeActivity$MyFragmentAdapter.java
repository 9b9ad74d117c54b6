package com.torsarix.search.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomeActivity$MyFragmentAdapter extends FragmentPagerAdapter
{
  final HomeActivity activity;
  List<Fragment> fragments;

  public HomeActivity$MyFragmentAdapter(HomeActivity activity, FragmentManager manager, List fragmentList)
  {
    super(manager);
    this.activity = activity;
    this.fragments = fragmentList;
  }

  @Override
  public int getCount()
  {
    return this.fragments.size();
  }

  @Override
  public Fragment getItem(int position)
  {
    return this.fragments.get(position);
  }
}
