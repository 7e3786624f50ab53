/*
 * Activity that hosts a DrugListFragment in the act_wrapper container. A fresh start creates the
 * fragment by reflection and adds it, and a recreation picks up the fragment the FragmentManager
 * restored. On pause it hides the soft keyboard, and it passes key events to the fragment first.
 */
package com.ralsadex.fortunedrpro.main.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.phone.PhoneBaseFragment;

public class MainDrugListActivity extends BaseActivity {
    private Class<?> fragmentClass = DrugListFragment.class;

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wrapper);

        try {
            if (fragmentClass != null) {
                // Uses the fragment class's no-argument constructor; any exception here skips the
                // transaction below.
                fragment = (Fragment) fragmentClass.newInstance();

                // Adding only when there is no saved state avoids a second copy on top of the
                // restored fragment, whose reference then replaces the fresh instance.
                if (savedInstanceState == null) {
                    getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
                } else {
                    fragment = getFragmentManager().findFragmentById(R.id.container);
                }
            } else {
                Toast.makeText(this, "请传正确的Class参数!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // The error is only printed, and the activity remains with an empty container.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before super.onPause runs, using the focused view's window token.
        hideSoftKeyboard(this);
        super.onPause();
    }

    protected void hideSoftKeyboard(Activity activity) {
        // Nothing is hidden when no view has focus, since there is no token to pass.
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to a PhoneBaseFragment first; the activity handles them only if the fragment
        // returns false.
        if (fragment != null && fragment instanceof PhoneBaseFragment) {
            if (((PhoneBaseFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
