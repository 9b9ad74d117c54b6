package com.torsarix.search.activity;

import android.content.Intent;
import android.view.View;

class MostPopularActivity$1
  implements View.OnClickListener
{
  final MostPopularActivity activity;

  MostPopularActivity$1(MostPopularActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.startActivity(new Intent(this.activity.getApplicationContext(), HomeActivity.class));
  }
}
