/*
 * Base activity that reports resume and pause to MobclickAgent unless BuildChannels marks the
 * build as a debug channel. It stores each new intent so getIntent reflects it, and it logs some
 * lifecycle steps. getTextOrDefault returns "Unknown Text" when a resource cannot be read.
 * onRestoreInstanceState drops any exception from the framework restore, so the activity carries
 * on without that state.
 */
package com.ralsadex.mhs.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ralsadex.mhs.phone.e.BuildChannels;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础Activity,增强错误管控
 */

public class BaseActivity extends Activity {

	protected String logTag = BaseActivity.class.getSimpleName();
	public static final int DEFAULT_VALUE = 1;
	public static final int DEFAULT_ONE = 1;
	public Handler handler = null;
	protected View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    Log.e("IMSDk", "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the intent that first created the
		// activity.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
        if (!BuildChannels.isDebugChannel(this)) {
         // onPause uses the same channel check, so resume and pause reports to MobclickAgent
         // always come in matching pairs.
         MobclickAgent.onResume(this); 
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
        if (!BuildChannels.isDebugChannel(this)) {
            MobclickAgent.onPause(this);   
        }
	}

	@Override
	protected void onStop() {
		Log.e("IMSDk", "adfawefw");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.e("IMSDk", "onDestroy");
		super.onDestroy();
	}

	public String getTextOrDefault(int textResource) {
		CharSequence seq = null;
		try {
			seq = getText(textResource);
		} catch (Resources.NotFoundException e) {
		} catch (Exception e) {
		}
		// Both catches leave seq null; for example, an unknown resource id raises
		// Resources.NotFoundException and returns the fallback text.
		return (seq != null) ? seq.toString() : "Unknown Text";
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.e("IMSDk", "onRestoreInstanceState");
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.e("IMSDk", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}


}
