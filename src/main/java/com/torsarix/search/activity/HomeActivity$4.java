package com.torsarix.search.activity;

import android.content.DialogInterface;

class HomeActivity$4
  implements DialogInterface.OnClickListener
{
  final HomeActivity activity;

  HomeActivity$4(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.showDownloadDialog();
  }
}
