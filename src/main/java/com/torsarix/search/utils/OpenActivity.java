/*
 * Starts the app's main screens from any Context. Each method adds FLAG_ACTIVITY_NEW_TASK, which
 * lets a non-Activity context such as the application start an activity.
 */
package com.torsarix.search.utils;

import android.content.Context;
import android.content.Intent;

import com.torsarix.search.activity.AdvertisementActivity;
import com.torsarix.search.activity.HomeActivity;
import com.torsarix.search.activity.SearchResultActivity;

public class OpenActivity {

    public static void openAdvertisement(Context context) {

        Intent intent = new Intent(context, AdvertisementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openSearchResult(Context context, String keyword) {

        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null keyword leaves the extra unset, so the search screen receives no "keyword" value.
        if (null != keyword) {

            intent.putExtra("keyword", keyword);
        }
        context.startActivity(intent);
    }

    public static void openHome(Context context) {

        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
