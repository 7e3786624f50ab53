/*
 * Activity that hosts a DiseaseInfoFragment in the act_wrapper container. On first creation it
 * instantiates the fragment and adds it; after recreation it uses the fragment the FragmentManager
 * restored. It hides the soft keyboard on pause and offers key presses to the fragment before
 * handling them itself.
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

public class MainDiseaseInfoActivity extends BaseActivity {
    private Class<?> fragmentClass = DiseaseInfoFragment.class;

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wrapper);

        try {
            if (fragmentClass != null) {
                // Instantiated by reflection through the no-argument constructor, which the
                // fragment class must have.
                fragment = (Fragment) fragmentClass.newInstance();

                // On a fresh start the new instance is added. On recreation the reference is
                // replaced by the restored fragment, so the fragment is never added twice.
                if (savedInstanceState == null) {
                    getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
                } else {
                    fragment = getFragmentManager().findFragmentById(R.id.container);
                }
            } else {
                Toast.makeText(this, "请传正确的Class参数!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // A failed instantiation is only printed; the activity stays open with an empty
            // container.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity pauses, so it does not stay open over the next
        // screen.
        hideSoftKeyboard(this);
        super.onPause();
    }

    protected void hideSoftKeyboard(Activity activity) {
        // With no focused view there is no window token to use, so nothing is hidden.
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A PhoneBaseFragment that returns true consumes the key; otherwise the activity's default
        // key handling runs.
        if (fragment != null && fragment instanceof PhoneBaseFragment) {
            if (((PhoneBaseFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
