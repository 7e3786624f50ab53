/*
 * Wraps a PopupWindow around a subclass-built content view and maps the listener's recording-state
 * calls onto protected hooks. show() builds the window lazily, lets the subclass apply its
 * recording look and then centres the window over the anchor. The other show methods only forward
 * to their hook while a window exists. Most of them also disable the anchor view, and dismiss()
 * tears the window down and re-enables the anchor, so the anchor stays unusable from a stop or
 * cancel state until dismissal.
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 语音录制弹出窗口的抽象封装，提供创建{@code PopupWindow}和UI通用的辅助功能，便于用户自定义显示界面。
 */
public abstract class AbstractVoicePopup implements VoicePopupListener {
	
	public AbstractVoicePopup(Context context, View anchor) {
		this.context = context;
		anchorView = anchor;
	}
	
	protected abstract View createContentView();
	protected abstract void onRecording();
	protected abstract void onCancelPrompt();
	protected abstract void onCancelHint();
	protected abstract void onReleaseCancel();
	protected abstract void onTooShort();
	
	/**
	 * Optional hooks default to doing nothing, unlike the abstract ones above.
	 */
	protected void onPreparing() {};
	protected void onReleasePrompt() {};
	protected void onWarning() {};

	@Override
	public void show() {
		createPopup();
		if (popupWindow != null) {
			// The hook runs before showAtLocation, so the window first appears already in its
			// recording look.
			onRecording();
			popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		}
	}
	@Override
	public void showCancelPrompt() {
		if (popupWindow != null) {
			onCancelPrompt();
		}
	}
	@Override
	public void showCancelHint() {
		if (popupWindow != null) {
			onCancelHint();
		}
	}
	@Override
	public void showReleaseCancel() {
		if (anchorView != null)
			anchorView.setEnabled(false);
		if (popupWindow != null) {
			onReleaseCancel();
		}
	}

	@Override
	public void showPreparing() {
		if (anchorView != null)
			anchorView.setEnabled(false);
		if (popupWindow != null) {
			onPreparing();
		}
	}
	@Override
	public void showReleasePrompt() {
		if (anchorView != null)
			anchorView.setEnabled(false);
		if (popupWindow != null) {
			onReleasePrompt();
		}
	}
	@Override
	public void showWarning() {
		if (anchorView != null)
			anchorView.setEnabled(false);
		if (popupWindow != null)
			onWarning();
	}
	@Override
	public void showTooShort() {
		if (anchorView != null)
			anchorView.setEnabled(false);
		if (popupWindow != null) {
			onTooShort();
		}
	}
	
	@Override
	public void dismiss() {
		dismissPopup();
		if (anchorView != null)
			anchorView.setEnabled(true);
	}
	
	protected void createPopup() {
		// Builds at most one window per show/dismiss cycle: an existing window is kept. A null
		// context, anchor or content view leaves popupWindow null, so every later show call skips
		// its hook.
		if (context != null && anchorView != null 
				&& popupWindow == null) {
			View contentView = createContentView();
			if (contentView != null) {
				popupWindow = new PopupWindow(
						contentView, 
						LayoutParams.WRAP_CONTENT, 
						LayoutParams.WRAP_CONTENT);
			}
		}
	}
	
	private void dismissPopup() {
		if (popupWindow != null) {
			try {
				popupWindow.dismiss();
			} catch (Exception e) {
				// 忽略
			}
			// Cleared even when dismiss throws, so the next show() inflates a fresh content view.
			popupWindow = null;
		}
	}
	
	protected Context context = null;
	protected View anchorView = null;
	protected PopupWindow popupWindow = null;
}
