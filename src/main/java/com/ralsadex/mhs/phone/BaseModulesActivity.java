/*
 * Base activity for modules that logs per-module entry and quit statistics, listens for login,
 * logout and login-status broadcasts, and offers helpers for a loading dialog, confirm and alert
 * dialogs, a wait view and a progress fragment. The receiver is registered in onStart and onResume
 * and removed in onPause, and both steps check and clear one field under the instance lock, so
 * repeated lifecycle calls never register twice. Each helper tracks at most one dialog in a field
 * and dismisses or reuses it before showing again.
 */
package com.ralsadex.mhs.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralsadex.mhs.android.BaseActivity;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.stat.StatisticUploader;
import com.ralsadex.mhs.phone.ui.ShareFragment;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.WaitView;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.progress.BigProgressDialog;
import com.ralsadex.mhs.phone.view.progress.IconProgressFragment;
import com.ralsadex.user.v2.svc.UserServiceConstants;

public class BaseModulesActivity extends BaseActivity {

	/**
	 * Label sent with the entry and quit statistics events; subclasses can assign their own value
	 * before onResume runs.
	 */
	protected String moduleName = "unknow";
	
	private WaitView waitView;
	/**
	 * Non-null exactly while a ModulesReceiver is registered; register and unregister both use it
	 * as their guard.
	 */
	private BroadcastReceiver loginReceiver = null;

	/**
	 * Synchronized with unregisterLoginReceiver so the check and assignment of loginReceiver
	 * cannot interleave; a null ctx makes it a no-op.
	 */
	private synchronized void registerLoginReceiver(Context ctx) {
		if (loginReceiver == null && ctx != null) {
			loginReceiver = new ModulesReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(UserServiceConstants.loginEndAction);
			filter.addAction(UserServiceConstants.logoutEndAction);
			filter.addAction("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED");
			LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
		}
	}

	private synchronized void unregisterLoginReceiver(Context ctx) {
		if (loginReceiver != null && ctx != null) {
			try {
				// Any failure while unregistering is ignored, and the field is still cleared so
				// the next registration creates a fresh receiver.
				LocalBroadcastManager.getInstance(ctx).unregisterReceiver(loginReceiver);
			} catch (Exception e) {
			}
			loginReceiver = null;
		}
	}
	/**
	 * Called on every resume to refresh the module.
	 */
	public void refreshModule() {
		// The base version only reapplies the title bar background.
		TitleBarHelper.applyTitleBarBackground(this);
	}
	
	@Override
	public void onResume() {
		// refresh on every resume
		try {
			// Failures in an overriding refresh are caught so the statistics event and receiver
			// registration below still run; NoSuchMethodError is swallowed as well.
			refreshModule();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
		}

		// for statistics
		StatisticUploader.getInstance(this).logEvent(moduleName, StatIds.Actions.entryAction, null);

		// After onStart this call is skipped by the guard; after onPause has cleared the field, it
		// registers again.
		registerLoginReceiver(this);

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		registerLoginReceiver(this);
	}

	@Override
	public void onPause() {
		// for statistics
		StatisticUploader.getInstance(this).logEvent(moduleName, StatIds.Actions.quitAction, null);

		// hide the keyboard
		hideKeyboard(this);

		// Login broadcasts are not received from here until the next onResume.
		unregisterLoginReceiver(this);

		super.onPause();
	}

	protected void hideKeyboard(Activity activity) {
		// Check if a view has focus:
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Single loading dialog, created on first use and shared by all three show variants and
	 * hideLoading.
	 */
	private BigProgressDialog loadingDialog;
	
	/**
	 * A dialog already showing is dismissed and shown again, so repeated calls leave one visible
	 * dialog.
	 */
	public void showLoading() {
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
		
		// The tip text is set after the dismiss and before show, so a reused dialog appears with
		// the new text.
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
	
	public void hideLoading() {
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	//*****************alert dialog********************************
	private IconProgressFragment progressDialog;
	/**
	 * Created once and reused by every showProgress call.
	 */
	private IconProgressFragment.IconProgressFragmentBuilder progressBuilder;
	/**
	 * Holds the last confirm dialog so showConfirmDialogText can close it first; the showAlert
	 * variants do not store theirs.
	 */
	AlertDialog alertDialog = null; 
	
	protected void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
	
	/**
	 * isSave is passed straight to the fragment's dismissFragment, and the field is cleared
	 * afterwards.
	 */
	protected void dismissProgressWithState(boolean isSave) {
		if (this.progressDialog != null) {
			this.progressDialog.dismissFragment(isSave);
			this.progressDialog = null;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The progress fragment is dismissed with isSave true before super saves the instance
		// state.
		dismissProgressWithState(true);
		super.onSaveInstanceState(outState);
	}

	protected void showConfirmDialog(int promptResId, OnClickListener cancelListener, OnClickListener confirmListener) {
		showConfirmDialogText(getString(promptResId),cancelListener,confirmListener);
	}
	
	protected void showConfirmDialogText(String message, OnClickListener cancelListener, OnClickListener confirmListener) {
		// Only one confirm dialog is tracked, so an open one is dismissed before the new one
		// replaces it.
		if (alertDialog != null) {
			dismissAlert();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
		
		builder.setMessage(message);
		// Each button is added only when its listener is given; passing two nulls shows the
		// message with no buttons.
		if (cancelListener!= null)
			builder.setNegativeButton(R.string.cancel, cancelListener);
		if (confirmListener!= null)
			builder.setPositiveButton(R.string.ok, confirmListener);
		alertDialog = builder.show();
	}

	/**
	 * Dismiss errors are ignored and the field is cleared regardless, so a later confirm starts
	 * fresh.
	 */
	protected void dismissAlert() {
		try {
			if (alertDialog != null)
				alertDialog.dismiss();
		} catch(Exception ex) {}
		this.alertDialog = null;
	}
	
	protected void showAlert(int msgInt, OnClickListener oklistener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(msgInt);
		builder.setPositiveButton(R.string.ok, oklistener);
		// Cancel has no listener, so pressing it only closes the dialog.
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	
	public void showAlertText(String msginfo, OnClickListener oklistener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(msginfo);
		builder.setPositiveButton(R.string.ok, oklistener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Only an OK button; the parameter named title is shown as the dialog's message.
	 */
	protected void showAlertNoCancel(String title, OnClickListener oklistener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(title);
		builder.setPositiveButton(R.string.ok, oklistener);
		builder.create().show();
	}

	protected void hideWaitView() {
		if (waitView != null) {
			try {
				waitView.hide(this);
			} catch (Exception e) {
			}
			waitView = null;
		}
	}

	/**
	 * Does nothing while a wait view is already shown; hideWaitView must run first before a new
	 * one can appear.
	 */
	protected void showWaitView(int onCancelCode, int id) {
		if (waitView == null && this != null) {
			waitView = new WaitView();
			waitView.show(this, onCancelCode, id);
		}
	}

	protected void showProgress(Activity activity, int resId, boolean hasBackground) {
		dismissProgress();
		
		if (this.progressBuilder == null) {
			this.progressBuilder = new IconProgressFragment.IconProgressFragmentBuilder();
		}
		
		// The translucent gray background is applied only when hasBackground is false.
		if (!hasBackground)
			this.progressBuilder.setBackgroundResource(R.color.trans_gray);
		
		// The previous progress fragment was dismissed above, so at most one is tracked.
		this.progressDialog = progressBuilder.show(activity, resId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Fragment frg = null;
		try {
			// A ShareFragment found under its class-name tag consumes the result and super is
			// skipped; lookup errors fall through to super.
			frg = getFragmentManager().findFragmentByTag(ShareFragment.class.getName());
			if (frg != null && frg instanceof ShareFragment) {
				((ShareFragment) frg).onActivityResult(requestCode, resultCode, data);
				return;
			}
		} catch (Exception e) {
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
