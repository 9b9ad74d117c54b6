package com.torsarix.search.activity;

import java.util.TimerTask;

class HomeActivity$6 extends TimerTask
{
  final HomeActivity activity;

  HomeActivity$6(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    HomeActivity.backPressedOnce = false;
  }
}
