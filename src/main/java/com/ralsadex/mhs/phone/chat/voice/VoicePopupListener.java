/*
 * Callbacks through which the recorders switch an overlay's prompts while recording: preparing,
 * cancel and release hints, warnings, a too-short notice, a score, and dismissal.
 */
package com.ralsadex.mhs.phone.chat.voice;

/**
 * 录音浮层的状态通知接口，由{@link VoiceRecorder}和{@link SafeVoiceRecorder}在录音过程中调用。
 */
public interface VoicePopupListener {
	public void show();
	public void showPreparing();
	public void showCancelPrompt();
	public void showCancelHint();
	public void showReleasePrompt();
	public void showReleaseCancel();
	public void showWarning();
	public void showTooShort();
	public void onScoreReceived(double score);
	public void dismiss();
}
