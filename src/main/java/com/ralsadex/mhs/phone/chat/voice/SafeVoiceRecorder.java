/*
 * Turns press, drag and release on a view into a voice recording whose file handling is left to a
 * RecordDelegate. A press starts recording on a worker thread and arms a 60 s timeout, and moving
 * more than 200 px up marks the recording cancelled. Release or timeout then either aborts it or
 * asks the delegate to finish it. State moves RECORD_END, RECORD_STARTING, RECORD_ING,
 * RECORD_STOPING, RECORD_END, with the transitions that race the worker thread done under this
 * object's lock. Popup updates from the worker thread and delayed ones go through the handler as
 * what-1000 messages keyed by arg1.
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jalroza.consultantionsdk.callback.ScoreCallback;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

import java.io.File;

/**
 * 安全的语音录音器，本类类似于VoiceRecorder，但不负责和文件或录音处理直接交互，而是通过回调接口交给外部处理。
 */
public class SafeVoiceRecorder implements View.OnTouchListener, ScoreCallback {

	/**
	 * 语音录制结果和录制状态交互的回调接口，用于报告状态和录制的语音文件的路径。
	 */
	public interface RecordDelegate {
		
	    /**
	     * 创建录音文件并开始录音。<br>
	     * 如果录音开始失败，则返回 {@code null} 或空字符串。
	     * 否则应当唤起录音并返回创建的文件路径。
	     * 
	     * @param callback 录音音量回调接口，不能为{@code null}。
	     * @return 新建的文件名称 
	     */
	    public String createRecordFile(ScoreCallback callback);
	    
	    /**
	     * 判断当前是否可以录音。
	     * 
	     * @return 如果当前可以录音，则返回 {@code true}，否则返回 {@code false}。
	     */
	    public boolean canRecord();
	    
	    /**
	     * 用户上滑取消录音时调用。
	     */
	    public void onRecordStopped();
	    
	    /**
	     * 结束录音并检查录制结果是否有效。
	     * 
	     * @return 如果录制结果有效，则返回{@code true}，否则返回 {@code false}。
	     */
	    public boolean finishRecording();
	}
	
	/**
	 * 构造语音录制器。
	 * 
	 * @param context 用于显示提示信息的上下文。
	 * @param delegate 实际处理语音录制的语音管理器。
	 */
	public SafeVoiceRecorder(Context context, RecordDelegate delegate) {
		this.context = context;
		this.delegate = delegate;
		handler = new SafeRecorderHandler(this, this);
	}
	
	/**
	 * 释放资源。
	 */
	public void release() {
		stopRecording();
		context = null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false here and on every other path leaves the event to the view's own
		// handling.
		if (context == null || delegate == null || !delegate.canRecord())
			return false;

		// Below 10 MB free, any touch shows a toast and stops a running recording instead of
		// starting one.
		if (StoragePaths.getAvailableSpaceMb() < 10)
		{
			Toast.makeText(context, "没空间了，无法继续录音 ", Toast.LENGTH_SHORT).show();
			stopRecording();
			return false;
		}

		long cur = System.currentTimeMillis();
		// Events within MIN_INTERVAL_MS of lastTouchTime are dropped. ACTION_UP and ACTION_CANCEL
		// always pass so that a release is never lost.
		if (cur - lastTouchTime <= MIN_INTERVAL_MS
				&& event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL) {
			//不处理太过快速的UI事件
			lastTouchTime = cur;
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// A new press clears the previous press's timeout before arming its own, so a stale
			// timer cannot end this press early.
			if (handler != null) {
				handler.removeMessages(MSG_TIMEOUT);
			}
			// startY also marks a press in progress: finishTouch resets it to ZERO_TIME, after
			// which MOVE, CANCEL, release and timeout for that press do nothing.
			startY = event.getRawY();
			cancelled = false;
			beginRecordingAsync();
			// 启动超时计时器
			if (handler != null) {
				// When it fires, handleTimeout runs finishTouch as if the finger had been lifted,
				// capping a recording at about 60 s.
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, RECORD_TIMEOUT_MS);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (startY != ZERO_TIME) {
				// Raw Y falls as the finger moves up: startY 1500 and rawY 1250 give -250, below
				// -200, so the recording is cancelled, and the flag makes this happen once per
				// press.
				if ((event.getRawY() - startY) < CANCEL_OFFSET_PX && !cancelled) {
					cancelled = true;
					if (handler != null)
						handler.removeMessages(MSG_TIMEOUT);
					// cancel tips
					scheduleMessage(MSG_CANCEL, 0L);
					if (delegate != null) {
						// The delegate is told at the slide itself, while MSG_CANCEL switches the
						// popup to its cancel hint.
						delegate.onRecordStopped();
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			finishTouch();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// A system cancel of a press not yet cancelled is treated like a slide-up cancel, so
			// finishTouch discards the recording rather than finishing it.
			if (startY != ZERO_TIME && !cancelled) {
				cancelled = true;
				if (handler != null)
					handler.removeMessages(MSG_TIMEOUT);
				delegate.onRecordStopped();
			}
			finishTouch();
			break;
		}
		}

		return false;
	}

	/**
	 * Ends the current press once: a cancelled press is aborted and its file deleted; otherwise
	 * the timeout is cleared and the delegate decides whether the recording is valid.
	 */
	private void finishTouch() {
		if (startY != ZERO_TIME) {
			if (cancelled) {
				abortRecording();
			} else {
				if (handler != null) {
					handler.removeMessages(MSG_TIMEOUT);
				}
				stopRecording();
			}
			
			startY = ZERO_TIME;
		}
	}
	
	/**
	 * 异步方式停止录音，并取消录音结果。
	 */
	private synchronized void abortRecording() {
		// Skips when a stop is already under way or done, so a repeated release or a late timeout
		// does nothing.
		if (state != RecordState.RECORD_END && state != RecordState.RECORD_STOPING) {
			state = RecordState.RECORD_STOPING;
			
			if (listener != null) {
				listener.showReleaseCancel();
			}
			// Here RECORD_END is reached only when this task runs 300 ms later, which keeps the
			// release-cancel prompt on screen for that time.
			handler.postDelayed(new SafeStopRecordTask(this), 300L);

			// filePath is still null if the worker has not stored it yet; startRecording handles
			// that case when it sees the state is no longer RECORD_STARTING.
			try {
				if (!TextUtils.isEmpty(filePath)) {
					new File(filePath).delete();
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}
	
	/**
	 * 在新线程中开始录音，避免阻塞UI线程。
	 */
	private void beginRecordingAsync() {
		// Ignored while a start or a recording is in progress; the popup is shown before the
		// worker thread starts, so feedback is immediate.
		if (state != RecordState.RECORD_STARTING 
				&& state != RecordState.RECORD_ING) {
			if (listener != null) {
				listener.show();
			}
			state = RecordState.RECORD_STARTING;
			new Thread(new SafeStartRecordTask(this)).start();
		}
	}
	
	protected void startRecording() {
		if (delegate != null) {
			// Called on the worker thread outside the lock, so the delegate's work does not hold
			// it; passing this routes volume scores to the listener.
			String path = delegate.createRecordFile(this);
			synchronized (this) {
				filePath = path;
				
				// Each scheduleMessage call replaces any still-queued what-1000 message, so
				// MSG_STOP, which dismisses the popup after 300 ms, is what takes effect.
				if (TextUtils.isEmpty(filePath)) {
					scheduleMessage(MSG_FAILED, 0);
					filePath = null;
					scheduleMessage(MSG_STOP, 300L);
					
					state = RecordState.RECORD_END;
				} else if (state != RecordState.RECORD_STARTING) {
					// The press already ended before recording began, so the recording is
					// dropped as too short.
					delegate.onRecordStopped();
					try {
						new File(filePath).delete();
					} catch (Exception e) {
						// ignore
					}
				} else {
					// Only a press still waiting for this start moves to RECORD_ING; MSG_RECORDING
					// then makes the popup show its cancel prompt through the handler.
					state = RecordState.RECORD_ING;

					scheduleMessage(MSG_RECORDING, 0L);
				}
			}
		}
	}
	
	/**
	 * All UI events share what 1000 with the event id in arg1, so removing what 1000 first leaves
	 * at most one queued event and never touches the what-1001 timeout.
	 */
	protected void scheduleMessage(int msgId, long delayMillis) {
		handler.removeMessages(MSG_RECORDING);
		Message msg = handler.obtainMessage();
		msg.what = MSG_RECORDING;
		msg.arg1 = msgId;
		
		handler.sendMessageDelayed(msg, delayMillis);
	}
	
	private synchronized void stopRecording() {
		if (state != RecordState.RECORD_END 
				&& state != RecordState.RECORD_STOPING) {
			//避免重复调用停止录音
			boolean isValidFile = true;
			// When a delegate is set, its finishRecording answer replaces this value.
			if (state == RecordState.RECORD_STARTING) {
				// 尚未真正开始录制
				isValidFile = false;
			}

			// Moving off RECORD_STARTING here makes a still-running startRecording discard its
			// file once it gets the lock.
			state = RecordState.RECORD_STOPING;
			if (delegate != null) {
				isValidFile = delegate.finishRecording(); 
			}

			// An invalid result shows the too-short prompt and dismisses it 300 ms later through
			// MSG_STOP, while a valid one dismisses at once.
			state = RecordState.RECORD_END;
			if (listener != null) {
				if (!isValidFile) {
					if (listener != null) {
						listener.showTooShort();
					}
					scheduleMessage(MSG_STOP, 300L);
				} else {
					listener.dismiss();
				}
			}
		}
	}
	
	/**
	 * Runs on the handler for what-1000 messages and acts on arg1; MSG_FAILED has no popup action
	 * of its own.
	 */
	protected void handleMessage(Message msg) {
		switch(msg.arg1) {
		case MSG_RECORDING:
			if (listener != null) {
				listener.showCancelPrompt();
			}
			break;
		case MSG_STOP:
			if (listener != null) {
				listener.dismiss();
			}
			break;
		case MSG_CANCEL:
			if (listener != null) {
				listener.showCancelHint();
			}
			break;
		case MSG_FAILED:
			break;
		}
	}
	
	/**
	 * Treats the 60 s timeout like a release; if the press already ended, startY is ZERO_TIME and
	 * nothing happens.
	 */
	protected void handleTimeout(Message msg) {
		finishTouch();
	}
	
	@Override
	public void onScoreReceived(double score) {
		if (listener != null) {
			listener.onScoreReceived(score);
		}
	}
	
	/**
	 * 设置录音通知回调对象。
	 * 
	 * @param callback 通知回调对象。
	 */
	public void setListener(VoicePopupListener callback) {
		this.listener = callback;
	}
	
	VoicePopupListener listener = null;
	private RecordDelegate delegate = null;
	private Context context = null;
	private long lastTouchTime = 0;
	private float startY = 0;
	private WeakReferenceHandler handler = null;
	enum RecordState {
		RECORD_STARTING, // 正在启动
		RECORD_ING, //正在录制并显示浮层
		RECORD_STOPING, //正在停止并准备撤掉浮层
		RECORD_END, //录音已停止，且浮层已不可见
	}
	/**
	 * volatile because onTouch and the worker thread both read it outside the lock.
	 */
	volatile RecordState state = RecordState.RECORD_END;
	
	private String filePath = null;
	private boolean cancelled = false;
	
	/**
	 * startY is compared with this, so a value of 0 means no press is in progress.
	 */
	private static final long ZERO_TIME = 0;
	/**
	 * Negative because an upward drag lowers raw Y; a drag of more than 200 px up cancels.
	 */
	private static final int CANCEL_OFFSET_PX = -200;
	private static final long MIN_INTERVAL_MS = 300;
	private static final long RECORD_TIMEOUT_MS = 60000;
	
	private static final int MSG_START = 1000;
	private static final int MSG_TIMEOUT = 1001;
	private static final int MSG_RECORDING = MSG_START;
	/**
	 * MSG_STOP equals MSG_TIMEOUT (1001) but is only passed as arg1 of a what-1000 message, so it
	 * never reaches handleTimeout.
	 */
	private static final int MSG_STOP = MSG_TIMEOUT;
	private static final int MSG_CANCEL = MSG_START + 2;
	private static final int MSG_FAILED = MSG_START + 3;
}
