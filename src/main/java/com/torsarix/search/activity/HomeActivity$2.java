package com.torsarix.search.activity;

import android.text.TextUtils;

import com.torsarix.search.App;
import com.torsarix.search.entity.DistanceVersionEntity;
import com.torsarix.search.event.DomainUrlEvent;
import com.torsarix.search.net.core.RequestCallback;
import com.torsarix.search.utils.UpdateUtils;

import de.greenrobot.event.EventBus;

class HomeActivity$2
  implements RequestCallback<DistanceVersionEntity>
{
  final HomeActivity activity;

  HomeActivity$2(HomeActivity activity)
  {
    this.activity = activity;
  }

  // Retries the version request while other domains remain to be tried
  public void notifyRequest()
  {
    this.activity.retryCount++;
    if ((this.activity.retryCount < App.domainHelper.getDomainCount() * 2) && (App.domainHelper.switchToNextDomain()))
      this.activity.requestVersion();
  }

  @Override
  public void onFailure(int errorCode, String message)
  {
    notifyRequest();
  }

  @Override
  public void onSuccess(DistanceVersionEntity entity)
  {
    this.activity.retryCount = 0;
    App.domainHelper.saveSettings();
    if (!TextUtils.isEmpty(entity.getSlogan()))
      App.appName = entity.getSlogan();
    if ((entity.getVersionurl() != null) && (entity.getVersionurl().size() != 0))
      App.domainHelper.setDomainUrls(entity.getVersionurl().toArray(new String[entity.getVersionurl().size()]));
    if (entity.getDownloadurl() != null)
    {
      this.activity.downloadUrl = entity.getDownloadurl();
      if (UpdateUtils.isUpdateAvailable(this.activity.getApplicationContext(), entity.getVersion()))
      {
        this.activity.showUpdateDialog(entity.getForceupgrade() == 1);
      }
    }
    EventBus.getDefault().postSticky(new DomainUrlEvent());
  }
}
