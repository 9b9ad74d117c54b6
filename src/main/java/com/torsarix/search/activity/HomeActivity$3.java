package com.torsarix.search.activity;

import android.content.DialogInterface;

class HomeActivity$3
  implements DialogInterface.OnClickListener
{
  final HomeActivity activity;

  HomeActivity$3(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
