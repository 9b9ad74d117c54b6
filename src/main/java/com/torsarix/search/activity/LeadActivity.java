/*
 * Shows four intro pages in a ViewPager, with four dot images where the dot for the current page
 * is marked. At start-up a true value stored under the first-use key sends the user to the
 * advertisement screen and finishes this activity. Pages are created by Leadfragment.newInstance
 * with indexes 0 to 3; only the last gets true as its second argument.
 */
package com.torsarix.search.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.torsarix.search.fragment.Leadfragment;
import com.torsarix.search.utils.Definition;
import com.torsarix.search.utils.OpenActivity;
import com.torsarix.search.utils.SharePreference;

import java.util.ArrayList;
import java.util.List;

public class LeadActivity extends BaseActivity
{
  ImageView firstDot;
  ImageView fourthDot;
  ImageView secondDot;
  ImageView thirdDot;
  private ViewPager viewPager;

  private void initViews()
  {
    this.firstDot = ((ImageView)findViewById(2131558593));
    this.secondDot = ((ImageView)findViewById(2131558594));
    this.thirdDot = ((ImageView)findViewById(2131558595));
    this.fourthDot = ((ImageView)findViewById(2131558596));
    this.viewPager = ((ViewPager)findViewById(2131558581));
    // Page order 0 to 3 lines up with the first to fourth dots that DotPageChangeListener marks.
    ArrayList fragmentList = new ArrayList();
    fragmentList.add(Leadfragment.newInstance(0, false));
    fragmentList.add(Leadfragment.newInstance(1, false));
    fragmentList.add(Leadfragment.newInstance(2, false));
    fragmentList.add(Leadfragment.newInstance(3, true));
    this.viewPager.setAdapter(new MyFragmentAdapter(this, getSupportFragmentManager(), fragmentList));
  }

  private void setListeners()
  {
    this.viewPager.setOnPageChangeListener(new DotPageChangeListener(this));
  }

  /**
   * Sets all four dots to the same image so that onPageSelected can then give just one a different
   * image.
   */
  final void resetDots()
  {
    this.firstDot.setImageResource(2130903097);
    this.secondDot.setImageResource(2130903097);
    this.thirdDot.setImageResource(2130903097);
    this.fourthDot.setImageResource(2130903097);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Log.e("Appisfirst", ""+SharePreference.getBoolean(this.getBaseContext(),Definition.firstUseKey));
    // HomeActivity.installApk stores false under this key before launching an install.
    if (SharePreference.getBoolean(this,Definition.firstUseKey))
    {
      OpenActivity.openAdvertisement(this);
      finish();
    }
    setContentView(2130968617);
    initViews();
    setListeners();
  }

  static class DotPageChangeListener
    implements ViewPager.OnPageChangeListener
  {
    final LeadActivity activity;

    DotPageChangeListener(LeadActivity activity)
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
      // Clears every dot first, then marks the one for the selected page; positions outside 0 to 3
      // leave all dots cleared.
      this.activity.resetDots();
      switch (position)
      {
      default:
        return;
      case 0:
        this.activity.firstDot.setImageResource(2130903098);
        return;
      case 1:
        this.activity.secondDot.setImageResource(2130903098);
        return;
      case 2:
        this.activity.thirdDot.setImageResource(2130903098);
        return;
      // Case 3 has no statements and falls out of the switch to the line below, which marks the
      // fourth dot.
      case 3:
      }
      this.activity.fourthDot.setImageResource(2130903098);
    }
  }

  /**
   * Serves pages straight from the given list, so the four intro fragments appear in list order.
   */
  public static class MyFragmentAdapter extends FragmentPagerAdapter
  {
    final LeadActivity activity;
    List<Fragment> fragments;

    public MyFragmentAdapter(LeadActivity activity, FragmentManager manager, List fragmentList)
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
}
