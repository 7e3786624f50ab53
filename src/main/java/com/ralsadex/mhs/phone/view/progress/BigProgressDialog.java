/*
 * Wraps an Android Dialog that shows a rotating ring image and a tip text. The constructor creates
 * the dialog with its own theme, applies cancelability and the cancel listener, then inflates the
 * content and starts the ring animation once. After that, the setters pass straight through to the
 * dialog or the tip view. show and dismiss swallow any exception the dialog throws, so a failed
 * show leaves the dialog hidden without notice.
 */
package com.ralsadex.mhs.phone.view.progress;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.utilities.R;

/**
 * 大的圆圈进度框
 */
public class BigProgressDialog {

	protected TextView tipView;
	protected Dialog dialog;
	protected AlertDialog.Builder builder;
	protected Context context;

	public BigProgressDialog(final Context context) {
		// Defaults to a dialog that neither the back key nor an outside touch can close, with no
		// cancel listener.
		this(context, false, null);
	}

	public BigProgressDialog(final Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		this.context = context;
		this.dialog = new Dialog(context, R.style.ThemeProcessAlertDialog);
		setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		initView(context);
	}

	protected void initView(final Context context) {
		// 加载界面
		View loadFrame = View.inflate(context, R.layout.dlg_process_big, null);
		// tipView is only assigned in bindViews, so setTipText depends on this running in the
		// constructor.
		bindViews(context, loadFrame);
		dialog.setContentView(loadFrame);
	}

	private void bindViews(Context context, View loadFrame) {
		// 设置旋转动画
		ImageView ringImg = (ImageView) loadFrame.findViewById(R.id.vProcessRing);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_process_ring_rotate);
		ringImg.startAnimation(anim);

		tipView = (TextView) loadFrame.findViewById(R.id.vProcessTip);
	}

	/**
	 * 在对话框关闭时的事件
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		dialog.setOnDismissListener(dismissListener);
	}

	/**
	 * 对话框取消事件监听
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		dialog.setOnCancelListener(cancelListener);
	}

	/**
	 * 是否可取消
	 */
	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		// One flag drives both the back key and touches outside the dialog, so this method cannot
		// set them apart.
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	/**
	 * 设置进度提示文本
	 */
	public void setTipText(int resId) {
		tipView.setText(resId);
	}

	/**
	 * 设置进度提示文本
	 */
	public void setTipText(String txt) {
		tipView.setText(txt);
	}

	/** 显示对话框 */
	public void show() {
		// The same Dialog object is shown each time, so any earlier showing is closed before it is
		// shown again.
		dismiss();// 结束掉上次显示的对话框
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 对话框是否显示
	 */
	public boolean isShowing() {
		return dialog.isShowing();
	}

	/** 隐藏/消除对话框 */
	public void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
