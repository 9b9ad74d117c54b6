package com.torsarix.search.activity;

import android.os.Handler;
import android.os.Message;

class HomeActivity$5 extends Handler
{
  final HomeActivity activity;

  HomeActivity$5(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 11:
      // download progress changed
      this.activity.progressBar.setProgress(this.activity.downloadProgress);
      break;
    case 12:
      // download finished
      this.activity.installApk();
      break;
    default:
      break;
    }
  }
}
