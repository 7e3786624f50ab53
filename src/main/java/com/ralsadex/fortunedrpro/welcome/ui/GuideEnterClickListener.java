/*
 * Handles clicks on the guide's last page. It writes FirstTime=false to the "guide" ConfigStore,
 * which WelcomeActivity checks before showing the guide. It then finishes the host activity or
 * calls goToMain, as the fragment's finishOnClick decides.
 */
package com.ralsadex.fortunedrpro.welcome.ui;

import android.view.View;

import com.ralsadex.mhs.phone.e.ConfigStore;

class GuideEnterClickListener implements View.OnClickListener {

  final GuideLastFragment fragment;

  GuideEnterClickListener(GuideLastFragment frg) {
    this.fragment = frg;
  }

  @Override
  public void onClick(View v) {
    ConfigStore cs = new ConfigStore(fragment.getActivity(), "guide");
    cs.putBoolean("FirstTime", false);
    cs.saveToPrefs();
    if (fragment.finishOnClick) {
      fragment.getActivity().finish();
    } else {
      fragment.goToMain();
    }
  }

}
