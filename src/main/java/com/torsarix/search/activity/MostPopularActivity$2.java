package com.torsarix.search.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class MostPopularActivity$2
  implements TextView.OnEditorActionListener
{
  final MostPopularActivity activity;

  MostPopularActivity$2(MostPopularActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // send, search or done action, or the enter key pressed down
    if ((actionId == 4) || (actionId == 3) || (actionId == 6) || (event != null) && (66 == event.getKeyCode()) && (event.getAction() == 0))
    {
      if (!TextUtils.isEmpty(this.activity.keywordInput.getText().toString()))
        this.activity.openActivityThrottled(this.activity, this.activity.keywordInput.getText().toString());
      else
        this.activity.openActivityThrottled(this.activity, null);
      InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
      if ((inputMethodManager.isActive()) && (this.activity.getCurrentFocus() != null) && (this.activity.getCurrentFocus().getWindowToken() != null))
        inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
    }
    return true;
  }
}
