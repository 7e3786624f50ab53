/*
 * Generic host screen. It reads a Fragment class from the intent under ParamKeys.CLASS_KEY, builds
 * it with its no-argument constructor and adds it to the container. The keyboard is hidden each
 * time the screen pauses.
 */
package com.ralsadex.mhs.phone.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * 公用的加载Fragment的Activity，通过Intent传递要显示的Fragment的Class
 * 
 */
public class TransWrapperActivity extends BaseActivity {
	private Class<Fragment> fragmentClass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wrapper);
		// 获取要显示中间Fragment页面的Class
		fragmentClass = (Class<Fragment>) this.getIntent().getSerializableExtra(ParamKeys.CLASS_KEY);
		try {
			if (fragmentClass != null) {
				Fragment contentFragment = fragmentClass.newInstance();
				// After a restore the FragmentManager already brings back the old fragment, so
				// adding the new instance as well would stack a second copy.
				if (savedInstanceState == null) {
					getFragmentManager().beginTransaction().add(R.id.container, contentFragment).commit();
				}
			} else {
				Toast.makeText(this, "请传正确的Class参数!", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any exception while building the fragment, such as a class with no public
			// no-argument constructor, leaves the container empty.
			e.printStackTrace();
		}

	}
	@Override
	protected void onPause() {
		hideKeyboard(this);
		super.onPause();
	}
	
	protected void hideKeyboard(Activity aty) {
		// The window token comes from the focused view, so with nothing focused no call is made.
		if(getCurrentFocus()!=null){
			((InputMethodManager) aty.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
