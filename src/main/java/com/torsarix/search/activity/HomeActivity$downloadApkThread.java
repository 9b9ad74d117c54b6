package com.torsarix.search.activity;

import android.os.Environment;

import com.torsarix.search.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class HomeActivity$downloadApkThread extends Thread
{
  final HomeActivity activity;

  HomeActivity$downloadApkThread(HomeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    try
    {
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        String sdPath = Environment.getExternalStorageDirectory() + "/download";
        HttpURLConnection connection = (HttpURLConnection) new URL(this.activity.downloadUrl + "?id=" + App.appId).openConnection();
        connection.connect();
        int length = connection.getContentLength();
        InputStream inputStream = connection.getInputStream();
        File dir = new File(sdPath);
        if (!dir.exists())
          dir.mkdir();
        this.activity.apkFile = new File(sdPath, "app-release.apk");
        if (this.activity.apkFile.exists())
          this.activity.apkFile.delete();
        FileOutputStream outputStream = new FileOutputStream(this.activity.apkFile);
        byte[] buffer = new byte[1024];
        int count = 0;
        while (true)
        {
          int numRead = inputStream.read(buffer);
          if (numRead > 0)
            count += numRead;
          this.activity.downloadProgress = (int) ((float) count / length * 100.0F);
          this.activity.updateHandler.sendEmptyMessage(11);
          if (numRead <= 0)
          {
            this.activity.updateHandler.sendEmptyMessage(12);
            outputStream.close();
            inputStream.close();
            break;
          }
          outputStream.write(buffer, 0, numRead);
        }
      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    this.activity.downloadDialog.dismiss();
  }
}
