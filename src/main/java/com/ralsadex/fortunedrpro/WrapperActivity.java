/*
 * Hosts a single fragment whose class comes from resolveFragmentClass, which by default reads a
 * Class passed under ParamKeys.CLASS_KEY; subclasses override it to choose another way. Key
 * presses go to the fragment when it is a PhoneBaseFragment. Activity results go to a
 * ShareFragment found by its class-name tag, and the soft keyboard is hidden on pause.
 */
package com.ralsadex.fortunedrpro;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.ui.ShareFragment;

public class WrapperActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	private Class<Fragment>	fragmentClass;
	private Fragment		fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wrapper);

		fragmentClass = (Class<Fragment>) resolveFragmentClass();

		try {
			if (fragmentClass != null) {
				// A new instance is made even after recreation. In that case the fragment restored
				// into the container replaces it, so key events reach the one on screen.
				fragment = fragmentClass.newInstance();
				if (savedInstanceState == null) {
					getFragmentManager()
							.beginTransaction()
							.add(R.id.container, fragment)
							.commit();
				} else {
					fragment = getFragmentManager().findFragmentById(R.id.container);
				}
			} else {
				Toast.makeText(this, "请传正确的Class参数!", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected Class<?> resolveFragmentClass() {
		return (Class<?>) getIntent().getSerializableExtra(ParamKeys.CLASS_KEY);
	}

	@Override
	protected void onPause() {
		hideKeyboard(WrapperActivity.this);
		super.onPause();
	}

	/**
	 * 隐藏键盘
	 * @param mActivity
	 */
	protected void hideKeyboard(Activity mActivity) {
		// With no focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() == null)
			return;
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (fragment != null) {
			if (fragment instanceof PhoneBaseFragment) {
				// Returning true from the fragment consumes the key; otherwise normal handling,
				// such as back, runs.
				if (((PhoneBaseFragment) fragment).onKeyDown(keyCode, event))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment shareFragment = null;
		try {
			shareFragment = getFragmentManager().findFragmentByTag(ShareFragment.class.getName());
			// A ShareFragment found by that tag takes the result and the activity's own handling
			// is skipped; lookup errors are swallowed.
			if (shareFragment != null && shareFragment instanceof ShareFragment) {
				((ShareFragment) shareFragment).onActivityResult(requestCode, resultCode, data);
				return;
			}
		} catch (Exception ex) {
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
