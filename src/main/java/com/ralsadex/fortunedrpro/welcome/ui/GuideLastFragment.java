/*
 * Final guide page; its whole vAllLayout view is one click target handled by
 * GuideEnterClickListener. finishOnClick comes from GuideActivity through the constructor and
 * survives recreation under the "FINISH" key of the saved state. When the flag is false, the
 * listener calls goToMain.
 */
package com.ralsadex.fortunedrpro.welcome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.fortunedrpro.MainActivity;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class GuideLastFragment extends PhoneBaseFragment {

  private View allLayout;
  /**
   * True makes a click only finish the host activity; false makes it open MainActivity first.
   */
  boolean finishOnClick = false;

  /**
   * The framework rebuilds the page with this one after a recreation; onCreate then restores
   * finishOnClick from the saved state.
   */
  public GuideLastFragment() {
    super();
  }

  public GuideLastFragment(boolean finishOnClick) {
    super();
    this.finishOnClick = finishOnClick;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      finishOnClick = savedInstanceState.getBoolean("FINISH");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("FINISH", finishOnClick);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragView = inflater.inflate(R.layout.frg_guide3, container, false);
    bindViews(fragView);
    return fragView;
  }

  private void bindViews(View fragView) {
    allLayout = fragView.findViewById(R.id.vAllLayout);
    allLayout.setOnClickListener(new GuideEnterClickListener(this));
  }

  final void goToMain() {
    // Needs the fragment attached: getActivity supplies both the intent's context and the activity
    // that is then finished, so back cannot return to the guide.
    startActivity(new Intent(getActivity(), MainActivity.class));
    getActivity().finish();
  }
}
