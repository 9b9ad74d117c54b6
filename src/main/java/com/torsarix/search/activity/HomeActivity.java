package com.torsarix.search.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.torsarix.search.fragment.ForumFragment;
import com.torsarix.search.fragment.SearchFragment;
import com.torsarix.search.net.api.DataAPI;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.LogUtil;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SharePreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

public class HomeActivity extends BaseActivity {
    private LinearLayout searchTab;
    private LinearLayout forumTab;
    private ImageView searchIcon;
    private ImageView forumIcon;
    private TextView forumLabel;
    private TextView searchLabel;
    private ViewPager viewPager;
    long lastClickTime = 0;

    static Boolean backPressedOnce = false;
    int retryCount = 0;
    String downloadUrl;
    int downloadProgress;
    File apkFile;
    ProgressBar progressBar;
    AlertDialog downloadDialog;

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

        viewPager.setAdapter(new HomeActivity$MyFragmentAdapter(this, getSupportFragmentManager(), fs));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search_tab:
                setTabSelected(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_forum_tab:
                setTabSelected(false);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    final void setTabSelected(boolean index0Selected) {
        searchIcon.setSelected(index0Selected);
        searchLabel.setSelected(index0Selected);

        forumIcon.setSelected(!index0Selected);
        forumLabel.setSelected(!index0Selected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == Definition.pageSize) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results.size() > 0) {
                    openActivityThrottled(HomeActivity.this, results.get(0).toString());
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
        checkVersion();
        setListeners();
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new HomeActivity$1(this));

        searchTab.setOnClickListener(this);
        forumTab.setOnClickListener(this);
    }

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

    Handler updateHandler = new HomeActivity$5(this);

    final void installApk() {
        if (apkFile.exists() && hasSameSignatures(apkFile)) {
        	SharePreference.putBoolean(this, Definition.firstUseKey, false);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            
            startActivity(intent);
        }
    }

    private boolean hasSameSignatures(File archiveFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(archiveFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    private void handleBackPress() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new HomeActivity$6(this), 2000L);
        } else {
        	finish();
            System.exit(0);
        }
    }

    final void showUpdateDialog(boolean forceUpgrade) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (forceUpgrade) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("cancel", new HomeActivity$3(this));
		}
		builder.setMessage(getString(R.string.version_update_format));
		builder.setPositiveButton(getString(R.string.upgrade_now), new HomeActivity$4(this));
		Dialog dialog = builder.create();
		dialog.show();
	}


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
        new HomeActivity$downloadApkThread(this).start();
    }

    final void requestVersion(){
    	LogUtil.log("try", "count:"+(retryCount+1));
    	LogUtil.log("try", App.domainHelper.getAvailableUrl());
        DataAPI.checkVersion(null, new HomeActivity$2(this));
    }
}
