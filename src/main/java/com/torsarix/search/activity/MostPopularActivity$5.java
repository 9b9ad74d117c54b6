package com.torsarix.search.activity;

import android.widget.Toast;

import com.torsarix.search.entity.Popular;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.utils.HttpUrl;

class MostPopularActivity$5 implements RequestCallback<Popular[]>
{
    final MostPopularActivity activity;
    final String domain;

    MostPopularActivity$5(MostPopularActivity activity, String domain)
    {
        this.activity = activity;
        this.domain = domain;
    }

    // Clears the list and falls back to the primary host when another host failed
    public void showEmptyState()
    {
        this.activity.populars = new Popular[0];
        this.activity.keywords.clear();
        this.activity.keywordAdapter.notifyDataSetChanged();
        Toast.makeText(this.activity, this.activity.getString(2131099689), 1).show();
        if (!HttpUrl.primaryHost.equals(this.domain))
            this.activity.loadPopular(HttpUrl.primaryHost);
    }

    @Override
    public void onFailure(int errorCode, String message)
    {
        if (errorCode == -1000)
        {
            Toast.makeText(this.activity, this.activity.getString(2131099689), 1).show();
            return;
        }
        showEmptyState();
    }

    @Override
    public void onSuccess(Popular[] data)
    {
        if (data != null)
        {
            this.activity.showPopulars(data);
            return;
        }
        this.activity.showPopulars(new Popular[0]);
    }
}
