/*
 * Generic host screen like TransWrapperActivity, but it keeps the hosted fragment so key presses
 * and results can reach it. onCreate builds the Fragment class from the intent or, after a
 * restore, takes the one the FragmentManager brought back. onKeyDown offers each key to that
 * fragment first, and onActivityResult sends results to an open ShareFragment before the default
 * handling.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * 公用的加载Fragment的Activity，通过Intent传递要显示的Fragment的Class
 * 
 */
public class WrapperActivity extends BaseActivity {
	private Class<Fragment> fragmentClass;
	private Fragment contentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wrapper);
		// 获取要显示中间Fragment页面的Class
		fragmentClass = (Class<Fragment>) this.getIntent().getSerializableExtra(ParamKeys.CLASS_KEY);
		try {
			if (fragmentClass != null) {
				contentFragment = fragmentClass.newInstance();
				if (savedInstanceState == null) {
					getFragmentManager().beginTransaction().add(R.id.container, contentFragment).commit();
				} else {
					// The instance built above is replaced by the restored fragment, so key events
					// go to the fragment actually shown.
					contentFragment = getFragmentManager().findFragmentById(R.id.container);
				}
			} else {
				Toast.makeText(this, "请传正确的Class参数!", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onPause() {
		hideKeyboard(this);
		super.onPause();
	}
	
	protected void hideKeyboard(Activity aty) {
		if(getCurrentFocus()!=null){
			((InputMethodManager) aty.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (contentFragment != null) {
			// When a PhoneBaseFragment returns true the key is consumed and the Activity's default
			// handling is skipped.
			if ((contentFragment instanceof PhoneBaseFragment) && ((PhoneBaseFragment)contentFragment).onKeyDown(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Goes back one page: the last fragment put on the back stack, else the screen.
	 */
	public void goBack() {
		onBackPressed();
	}

	/**
	 * 关闭并返回成功
	 */
	public void finishWithResult() {
		this.setResult(RESULT_OK);
		this.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The share panel is looked up with its class name as the tag. When present it gets
			// the result, and the Activity's own handling is skipped.
			Fragment f = this.getFragmentManager().findFragmentByTag(ShareFragment.class.getName());
			if (f != null) {
				if (f instanceof ShareFragment) {
					((ShareFragment)f).onActivityResult(requestCode, resultCode, data);
					return;
				}
			}
		} catch (Exception e) {
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
