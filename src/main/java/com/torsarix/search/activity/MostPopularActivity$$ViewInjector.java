package com.torsarix.search.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torsarix.search.widget.TabIndicator;

public class MostPopularActivity$$ViewInjector<T extends MostPopularActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.keywordInput = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131558575, "field 'edtKeyword'"), 2131558575, "field 'edtKeyword'"));
    target.categoryIndicator = ((TabIndicator)finder.castView((View)finder.findRequiredView(source, 2131558536, "field 'mIndicator'"), 2131558536, "field 'mIndicator'"));
    target.keywordList = ((ListView)finder.castView((View)finder.findRequiredView(source, 2131558537, "field 'listview'"), 2131558537, "field 'listview'"));
    View backView = (View)finder.findRequiredView(source, 2131558517, "method 'onBackClicked'");
    backView.setOnClickListener(new MostPopularActivity$$ViewInjector$1(this, target));
    View voiceView = (View)finder.findRequiredView(source, 2131558590, "method 'onVoiceClicked'");
    voiceView.setOnClickListener(new MostPopularActivity$$ViewInjector$2(this, target));
  }

  @Override
  public void reset(T target)
  {
    target.keywordInput = null;
    target.categoryIndicator = null;
    target.keywordList = null;
  }
}
