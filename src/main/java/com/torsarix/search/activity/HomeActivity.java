/*
 * Hosts the two-tab home screen and the in-app update flow. A ViewPager holds a search fragment
 * and a forum fragment, and tab clicks and page swipes both call setTabSelected so the icons and
 * labels follow the current page. On creation it asks the server for version data through DataAPI.
 * VersionCallback retries across the domain list on failure, and on success it may show an update
 * dialog. Choosing upgrade opens a progress dialog and starts a background thread that writes the
 * APK to external storage and reports to DownloadHandler, which moves the bar and then hands the
 * file to the installer if its signatures match the installed app.
 */
package com.torsarix.search.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarix.search.App;
import com.torsarix.search.R;
import com.torsarix.search.entity.DistanceVersionEntity;
import com.torsarix.search.event.DomainUrlEvent;
import com.torsarix.search.fragment.ForumFragment;
import com.torsarix.search.fragment.SearchFragment;
import com.torsarix.search.net.api.DataAPI;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.LogUtil;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SharePreference;
import com.torsarix.search.utils.UpdateUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity {
    private LinearLayout searchTab;
    private LinearLayout forumTab;
    private ImageView searchIcon;
    private ImageView forumIcon;
    private TextView forumLabel;
    private TextView searchLabel;
    private ViewPager viewPager;
    /**
     * Time in milliseconds of the last voice result handled by openActivityThrottled; it starts at
     * 0, so the first result always passes the one-second check.
     */
    long lastClickTime = 0;

    /**
     * Static, so the flag is shared by every instance; ResetBackPressTask clears it on a Timer
     * thread two seconds after handleBackPress sets it.
     */
    static Boolean backPressedOnce = false;
    /**
     * Counts consecutive failed version requests: VersionCallback increments it on each failure,
     * resets it to 0 on success, and stops retrying once it reaches twice the domain count.
     */
    int retryCount = 0;
    /**
     * Set by VersionCallback before the update dialog can appear, and read by the download thread
     * to build the request URL.
     */
    String downloadUrl;
    /**
     * Percentage written by the download thread after each read and read by DownloadHandler when
     * message 11 arrives.
     */
    int downloadProgress;
    /**
     * Assigned by the download thread, then read by installApk on the UI thread after message 12.
     */
    File apkFile;
    ProgressBar progressBar;
    AlertDialog downloadDialog;

    /**
     * Looks up the tab views, marks the search tab selected to match page 0 being shown first, and
     * backs the ViewPager with a fixed two-fragment list. Search at index 0 and forum at index 1
     * must match the indexes used in onClick and TabPageChangeListener.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_container);

        searchTab = (LinearLayout) findViewById(R.id.ll_search_tab);
        forumTab = (LinearLayout) findViewById(R.id.ll_forum_tab);

        searchIcon = (ImageView) findViewById(R.id.iv_search_tab);
        forumIcon = (ImageView) findViewById(R.id.iv_forum_tab);

        forumLabel = (TextView) findViewById(R.id.tv_forum_tab);
        searchLabel = (TextView) findViewById(R.id.tv_search_tab);

        searchIcon.setSelected(true);
        searchLabel.setSelected(true);

        List<Fragment> fs = new ArrayList<Fragment>();

        fs.add(new SearchFragment());
        fs.add(new ForumFragment());

        viewPager.setAdapter(new MyFragmentAdapter(this, getSupportFragmentManager(), fs));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search_tab:
                // Selection is set here as well as by the page listener, because setCurrentItem on
                // the page already shown fires no page-selected callback.
                setTabSelected(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_forum_tab:
                setTabSelected(false);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Highlights one tab and clears the other: true selects search (page 0), false selects forum
     * (page 1).
     */
    final void setTabSelected(boolean index0Selected) {
        searchIcon.setSelected(index0Selected);
        searchLabel.setSelected(index0Selected);

        forumIcon.setSelected(!index0Selected);
        forumLabel.setSelected(!index0Selected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == Definition.speechRequestCode) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // The recognizer returns candidate phrases in a list; only the first is used as
                // the keyword, and an empty list does nothing.
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results.size() > 0) {
                    openActivityThrottled(HomeActivity.this, results.get(0));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        // The version check is asynchronous, so its callback runs after this method has set up the
        // views and listeners.
        checkVersion();
        setListeners();
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

        searchTab.setOnClickListener(this);
        forumTab.setOnClickListener(this);
    }

    /**
     * Opens search results for keyword unless the previous call was 1000 ms or less ago.
     * lastClickTime moves on every call, even a skipped one, so calls at t=0, 800 and 1600 ms open
     * only the first, while a further call at 2700 ms opens again.
     */
    private void openActivityThrottled(Context context, String keyword) {
	    long clickTime = System.currentTimeMillis();
	    if (clickTime - lastClickTime > 1000L) {
            OpenActivity.openSearchResult(context, keyword);
        }
	    lastClickTime = System.currentTimeMillis();
    }

    private void checkVersion(){
        requestVersion();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * download thread are handled on the UI thread, where the progress bar and installer can be
     * used.
     */
    Handler updateHandler = new DownloadHandler(this);

    /**
     * Runs on the UI thread after message 12 and launches the package installer only if the file
     * exists and its signing certificates match the installed app's. Before launching it stores
     * false under the first-use key, which LeadActivity reads at start-up.
     */
    final void installApk() {
        if (apkFile.exists() && hasSameSignatures(apkFile)) {
        	SharePreference.putBoolean(this, Definition.firstUseKey, false);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            
            startActivity(intent);
        }
    }

    /**
     * Compares the archive's signing certificates with this package's as sets, so order and
     * duplicates do not matter. An unparsable archive, an archive with no signatures, an installed
     * package with no signatures, or a missing package name all yield false.
     */
    private boolean hasSameSignatures(File archiveFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(archiveFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // For example, archive {A, B} against installed {B, A} gives true, while {A} against
            // {A, B} gives false.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Back is routed to the double-press exit logic, super.onKeyDown is not called, and every key,
     * back included, is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    /**
     * The first press sets the static flag, shows a toast and schedules a reset after 2000 ms; a
     * second press before the reset finishes the activity and ends the process. Presses at 0 and
     * 1.5 s exit, while presses at 0 and 2.5 s only show the toast twice.
     */
    private void handleBackPress() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new ResetBackPressTask(this), 2000L);
        } else {
        	finish();
            System.exit(0);
        }
    }

    /**
     * With forceUpgrade the dialog cannot be dismissed by back or an outside touch and has no
     * cancel button, so upgrade is the only choice. Otherwise a cancel button is added whose click
     * only dismisses the dialog.
     */
    final void showUpdateDialog(boolean forceUpgrade) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (forceUpgrade) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("cancel", new CancelClickListener(this));
		}
		builder.setMessage(getString(R.string.version_update_format));
		builder.setPositiveButton(getString(R.string.upgrade_now), new UpgradeClickListener(this));
		Dialog dialog = builder.create();
		dialog.show();
	}


    /**
     * The bar and dialog are kept in fields before the thread starts, because DownloadHandler
     * writes to progressBar and the thread dismisses downloadDialog when it ends.
     */
    final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.download_bar_title));

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_download_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.pbDownloadProgress);
        builder.setView(v);
        downloadDialog = builder.create();
        downloadDialog.show();
        startDownload();
    }

    private void startDownload() {
        new downloadApkThread(this).start();
    }

    /**
     * Logs the attempt number and current domain, then sends the version request with a null first
     * argument; VersionCallback calls back into this method to retry.
     */
    final void requestVersion(){
    	LogUtil.log("try", "count:"+(retryCount+1));
    	LogUtil.log("try", App.domainHelper.getAvailableUrl());
        DataAPI.checkVersion(null, new VersionCallback(this));
    }

    /**
     * Keeps the tab highlight in step with swipes: page 0 selects the search tab and any other
     * page selects the forum tab.
     */
    static class TabPageChangeListener
      implements ViewPager.OnPageChangeListener
    {
      final HomeActivity activity;

      TabPageChangeListener(HomeActivity activity)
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

    /**
     * Handles the version response for requestVersion, holding the activity to reach its retry
     * counter, download URL and dialogs.
     */
    static class VersionCallback
      implements RequestCallback<DistanceVersionEntity>
    {
      final HomeActivity activity;

      VersionCallback(HomeActivity activity)
      {
        this.activity = activity;
      }

      // Retries the version request while other domains remain to be tried
      public void retryOnNextDomain()
      {
        this.activity.retryCount++;
        // switchToNextDomain is only called while the count is below the limit, and a false return
        // also stops retrying. With 3 domains, the sixth consecutive failure brings retryCount to
        // 6, which is not below 6, so no further request is made.
        if ((this.activity.retryCount < App.domainHelper.getDomainCount() * 2) && (App.domainHelper.switchToNextDomain()))
          this.activity.requestVersion();
      }

      @Override
      public void onFailure(int errorCode, String message)
      {
        retryOnNextDomain();
      }

      @Override
      public void onSuccess(DistanceVersionEntity entity)
      {
        // On success the retry count is cleared and the domain helper saves its settings, before
        // the domain list may be replaced below.
        this.activity.retryCount = 0;
        App.domainHelper.saveSettings();
        if (!TextUtils.isEmpty(entity.getSlogan()))
          App.appName = entity.getSlogan();
        // A non-empty versionurl list replaces the helper's domain list; a null or empty one
        // leaves the list as it is.
        if ((entity.getVersionurl() != null) && (entity.getVersionurl().size() != 0))
          App.domainHelper.setDomainUrls(entity.getVersionurl().toArray(new String[entity.getVersionurl().size()]));
        // Without a download URL no update check is made. With one, the dialog appears only when
        // UpdateUtils reports the server version as an update, and a forceupgrade of 1 makes it
        // mandatory.
        if (entity.getDownloadurl() != null)
        {
          this.activity.downloadUrl = entity.getDownloadurl();
          if (UpdateUtils.isUpdateAvailable(this.activity.getApplicationContext(), entity.getVersion()))
          {
            this.activity.showUpdateDialog(entity.getForceupgrade() == 1);
          }
        }
        // Posted as sticky on every success, whether or not an update exists, so subscribers that
        // register later still receive it.
        EventBus.getDefault().postSticky(new DomainUrlEvent());
      }
    }

    /**
     * Clicking a dialog button already dismisses the dialog; this listener adds nothing beyond
     * that.
     */
    static class CancelClickListener
      implements DialogInterface.OnClickListener
    {
      final HomeActivity activity;

      CancelClickListener(HomeActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
      }
    }

    static class UpgradeClickListener
      implements DialogInterface.OnClickListener
    {
      final HomeActivity activity;

      UpgradeClickListener(HomeActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        this.activity.showDownloadDialog();
      }
    }

    /**
     * Handles messages from downloadApkThread, which sends 11 after each read, including the final
     * empty one, and then sends 12 once.
     */
    static class DownloadHandler extends Handler
    {
      final HomeActivity activity;

      DownloadHandler(HomeActivity activity)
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

    /**
     * Runs on the Timer's own thread and only clears the static flag, touching no views.
     */
    static class ResetBackPressTask extends TimerTask
    {
      final HomeActivity activity;

      ResetBackPressTask(HomeActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void run()
      {
        HomeActivity.backPressedOnce = false;
      }
    }

    /**
     * Serves pages straight from the list passed in, so the page count and order follow that list.
     */
    public static class MyFragmentAdapter extends FragmentPagerAdapter
    {
      final HomeActivity activity;
      List<Fragment> fragments;

      public MyFragmentAdapter(HomeActivity activity, FragmentManager manager, List fragmentList)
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

    /**
     * Downloads the update to download/app-release.apk under external storage, deleting any
     * earlier file first. Nothing is fetched when external storage is not mounted, and an I/O
     * error is printed and ends the transfer. After a normal end or a caught error the download
     * dialog is dismissed.
     */
    static class downloadApkThread extends Thread
    {
      final HomeActivity activity;

      downloadApkThread(HomeActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void run()
      {
        try
        {
          if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
          {
            String sdPath = Environment.getExternalStorageDirectory() + "/download";
            // The app id is appended as an id query parameter to the URL taken from the version
            // response.
            HttpURLConnection connection = (HttpURLConnection) new URL(this.activity.downloadUrl + "?id=" + App.appId).openConnection();
            connection.connect();
            int length = connection.getContentLength();
            InputStream inputStream = connection.getInputStream();
            File dir = new File(sdPath);
            // mkdir creates only this last directory level, under the external storage root.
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
              // Progress is the bytes read so far as a share of Content-Length, times 100: 512000
              // of 1024000 bytes gives 50.
              this.activity.downloadProgress = (int) ((float) count / length * 100.0F);
              this.activity.updateHandler.sendEmptyMessage(11);
              // End of stream ends the loop; message 11 has already gone out with the final count,
              // then 12 asks the handler to install, and both streams are closed.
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
}
