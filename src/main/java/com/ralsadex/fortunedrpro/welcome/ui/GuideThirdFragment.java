/*
 * Third guide page, showing the static frg_guide2 layout. It is inflated with attachToRoot false
 * because the pager attaches the returned view. initView is empty, so the page has no behaviour of
 * its own.
 */
package com.ralsadex.fortunedrpro.welcome.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class GuideThirdFragment extends PhoneBaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragView = inflater.inflate(R.layout.frg_guide2, container, false);
    initView(fragView);
    return fragView;
  }

  private void initView(View fragView) {

  }
}
