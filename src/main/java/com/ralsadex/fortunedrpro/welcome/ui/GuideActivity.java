/*
 * Shows a four-page swipeable guide. Each onResume reads the FINISH extra, rebuilds the shared
 * fragments list and installs a GuidePagerAdapter that serves pages from that list. Only the last
 * page gets the flag, so its click can either just close the guide or open MainActivity. The back
 * key is consumed, so it never closes the guide.
 */
package com.ralsadex.fortunedrpro.welcome.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.ralsadex.fortunedrpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends Activity {

  /**
   * Read directly by GuidePagerAdapter for page count and order, so it must be filled before the
   * adapter is set.
   */
  List<Fragment> fragments = new ArrayList<Fragment>();
  private ViewPager pager;
  private boolean finishOnResume = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_guide);
  }

  @Override
  protected void onResume() {
    super.onResume();
    finishOnResume = getIntent().getBooleanExtra("FINISH", false);
    setupPager();
  }
  
  
  private void setupPager() {
    initFragments();
    pager = (ViewPager) findViewById(R.id.viewpager);
    pager.setAdapter(new GuidePagerAdapter(this,getFragmentManager()));
  }
  
  private void initFragments() {
    // Clearing first keeps the list at four pages when onResume runs again.
    fragments.clear();
    fragments.add(new GuideFirstFragment());
    fragments.add(new GuideSecondFragment());
    fragments.add(new GuideThirdFragment());
    fragments.add(new GuideLastFragment(finishOnResume));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          return true;
      } else {
          return super.onKeyDown(keyCode, event);
      }
  }
  
}
