/*
 * Pager adapter that takes pages straight from GuideActivity's fragments list. Position n returns
 * list index n, and the count is the list size, so pages follow the list's order.
 */
package com.ralsadex.fortunedrpro.welcome.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

class GuidePagerAdapter extends FragmentPagerAdapter {

  final GuideActivity activity;
  
  GuidePagerAdapter(GuideActivity a, FragmentManager fm) {
    super(fm);
    this.activity = a;
  }

  @Override
  public Fragment getItem(int position) {
    return activity.fragments.get(position);
  }

  @Override
  public int getCount() {
    return activity.fragments.size();
  }
}
