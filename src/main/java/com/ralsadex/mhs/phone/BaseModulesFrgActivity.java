/*
 * Fragment-activity base for modules: logs entry and quit statistics on resume and pause, hides
 * the soft keyboard on pause, shares one lazily created loading dialog between its show helpers,
 * and reapplies the title bar background on each data refresh before the parent refresh runs. It
 * registers no login receiver.
 */
package com.ralsadex.mhs.phone;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralsadex.mhs.android.BaseFragmentActivity;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.stat.StatisticUploader;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;

public class BaseModulesFrgActivity extends BaseFragmentActivity {

	/**
	 * Module label sent with both statistics events.
	 */
	protected String moduleName = "unknow";

	@Override
	protected void onResume() {
		// for statistics
		StatisticUploader.getInstance(this).logEvent(moduleName, StatIds.Actions.entryAction, null);

		super.onResume();
	}

	@Override
	protected void onPause() {
		// for statistics
		StatisticUploader.getInstance(this).logEvent(moduleName, StatIds.Actions.quitAction, null);

		// hide the keyboard
		hideKeyboard(this);

		super.onPause();
	}


	protected void hideKeyboard(Activity activity) {
		// Check if a view has focus:
		View view = this.getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private BigProgressDialog loadingDialog;
	
	/**
	 * Reuses the single dialog: one already showing is dismissed, then shown again.
	 */
	protected void showLoading() {
		if(loadingDialog!=null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}else{
			loadingDialog = new BigProgressDialog(this);
		}
		loadingDialog.show();
	}
	
	protected void showLoadingText(String text) {
		if(loadingDialog!=null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}else{
			loadingDialog = new BigProgressDialog(this);
		}
		
		loadingDialog.setTipText(text);
		loadingDialog.show();
	}
	
	protected void showLoadingResId(int ResId) {
		if(loadingDialog!=null){
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}else{
			loadingDialog = new BigProgressDialog(this);
		}
		
		loadingDialog.setTipText(ResId);
		loadingDialog.show();
	}
	
	protected void hideLoading() {
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onDataRefresh() {
		// The title bar background is applied before the parent refresh runs.
		TitleBarHelper.applyTitleBarBackground(this);
		super.onDataRefresh();
	}
	
	
}
