/*
 * Runs once at process start to give the app an id that stays the same across launches and to set
 * up shared networking objects kept in static fields.
 */
package com.torsarix.search;

import android.app.Application;

import com.torsarix.search.net.DomainHelper;
import com.torsarix.search.utils.Installationmessage;
import com.torsarix.search.utils.SharePreference;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

public class App extends Application {
    public static DomainHelper domainHelper;
    public static String appId;
    public static String appName;

    private void initHttpClient() {
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final String storedId=SharePreference.getString(this,"appid");
        // Null means nothing is stored yet, so a new id is generated and written back; later
        // launches then read that same value.
        if (storedId == null) {
            appId = Installationmessage.getInstallationId(this);
            SharePreference.putString(this, "appid", appId);
        } else {
            appId = storedId;
        }
        domainHelper = DomainHelper.getInstance(getApplicationContext());
        initHttpClient();
    }
}
