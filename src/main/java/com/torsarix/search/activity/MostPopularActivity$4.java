package com.torsarix.search.activity;

import android.view.View;
import android.widget.AdapterView;

class MostPopularActivity$4
  implements AdapterView.OnItemClickListener
{
  final MostPopularActivity activity;

  MostPopularActivity$4(MostPopularActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    int index = (int)adapterView.getAdapter().getItemId(position);
    String keyword = this.activity.keywords.get(index);
    this.activity.openActivityThrottled(this.activity, keyword);
  }
}
