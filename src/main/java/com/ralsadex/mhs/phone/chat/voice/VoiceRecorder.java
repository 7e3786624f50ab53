/*
 * Turns press, drag and release on a view into an AMR voice file recorded through
 * InstantMessageManager and hands finished files to a RecordCallback. A press starts recording on
 * a worker thread into a new file under the consult directory and arms a 60 s timeout. Sliding
 * more than 200 px up cancels the recorder, and release or timeout then either aborts and deletes
 * the file or stops and validates it. Only a file that exists, is at least 10 bytes long, has a
 * duration value of 1000 or more and came from a recording that reached RECORD_ING is passed to
 * onRecordFinished.
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jalroza.consultantionsdk.im.InstantMessageManager;
import com.jalroza.consultantionsdk.callback.ScoreCallback;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;

import java.io.File;

public class VoiceRecorder implements View.OnTouchListener, ScoreCallback {

	/**
	 * 语音录制结果的回调接口，用于报告录制的语音文件的路径。
	 */
	public interface RecordCallback {
	    /**
	     * 录制完成时回调。
	     * 
	     * @param filePath
	     *            AMR格式的语音文件路径。
	     */
	    public void onRecordFinished(String filePath);
	}
	
	/**
	 * 构造语音录制器。
	 * 
	 * @param context 用于显示提示信息的上下文。
	 * @param recorder 实际处理语音录制的语音管理器。
	 */
	public VoiceRecorder(Context context, 
			InstantMessageManager recorder) {
		this.context = context;
		this.recorder = recorder;
		handler = new RecorderHandler(this, this);
	}
	/**
	 * 构造语音录制器。
	 * 
	 * @param context 用于显示提示信息的上下文。
	 * @param recorder 实际处理语音录制的语音管理器。
	 * @param callback 录制结果的回调对象。
	 */
	public VoiceRecorder(Context context, 
			InstantMessageManager recorder,
			RecordCallback callback) {
		this(context, recorder);
		this.callback = callback;
	}
	
	/**
	 * 释放资源。
	 */
	public void release() {
		stopRecording();
		context = null;
		recorder = null;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// After release() clears context and recorder, every touch is ignored.
		if (context == null || recorder == null)
			return false;

		// Below 10 MB free, a touch stops any running recording instead of starting one.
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
			if (handler != null) {
				// Clearing the old timeout before arming a new one keeps a previous press's timer
				// from ending this press early.
				handler.removeMessages(MSG_TIMEOUT);
			}
			// startY also marks a press in progress; finishTouch resets it to ZERO_TIME, so later
			// MOVE, CANCEL, release or timeout events for that press do nothing.
			startY = event.getRawY();
			cancelled = false;
			beginRecordingAsync();
			// 启动超时计时器
			if (handler != null) {
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, RECORD_TIMEOUT_MS);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (startY != ZERO_TIME) {
				// Raw Y shrinks as the finger goes up: startY 1500 and rawY 1250 give -250, below
				// -200, so the recording is cancelled once for this press.
				if ((event.getRawY() - startY) < CANCEL_OFFSET_PX && !cancelled) {
					cancelled = true;
					if (handler != null)
						handler.removeMessages(MSG_TIMEOUT);
					// cancel tips
					scheduleMessage(MSG_CANCEL, 0L);
					// The recorder is cancelled at the slide itself; finishTouch later only
					// updates the popup and deletes the file.
					recorder.cancelRecording();
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			finishTouch();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// A system cancel counts as a slide-up cancel, so nothing from an interrupted gesture
			// reaches the callback.
			if (startY != ZERO_TIME && !cancelled) {
				cancelled = true;
				if (handler != null)
					handler.removeMessages(MSG_TIMEOUT);
				recorder.cancelRecording();
			}
			finishTouch();
			break;
		}
		}

		return false;
	}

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
	private void abortRecording() {
		// Repeated releases or a late timeout find RECORD_STOPING or RECORD_END and do nothing.
		if (state != RecordState.RECORD_END && state != RecordState.RECORD_STOPING) {
			state = RecordState.RECORD_STOPING;
			
			if (listener != null) {
				listener.showReleaseCancel();
			}
			// The release-cancel prompt stays for 300 ms before StopRecordTask dismisses it and
			// sets RECORD_END.
			handler.postDelayed(new StopRecordTask(this), 300L);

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
		// Ignored while already starting or recording; the popup appears before the worker starts,
		// so the press gets feedback at once.
		if (state != RecordState.RECORD_STARTING 
				&& state != RecordState.RECORD_ING) {
			if (listener != null) {
				listener.show();
			}
			state = RecordState.RECORD_STARTING;
			new Thread(new StartRecordTask(this)).start();
		}
	}
	
	protected void beginRecording() {
		// Runs on the worker thread; filePath is set before the recorder starts, so a later stop
		// or abort can find and delete the file.
		filePath = createOutputPath();
		boolean started = recorder.startRecording(filePath, this);

		if (!started) {
			// scheduleMessage keeps only the newest what-1000 message, so MSG_STOP, which
			// dismisses the popup after 300 ms, is what takes effect.
			scheduleMessage(MSG_FAILED, 0);
			filePath = null;
			scheduleMessage(MSG_STOP, 300L);
			
			state = RecordState.RECORD_END;
		} else {
			synchronized (this) {
				// Only a press still waiting for this start moves to RECORD_ING; if a stop or
				// abort ran meanwhile, the recorder that just started is stopped again below.
				if (state == RecordState.RECORD_STARTING) {
					state = RecordState.RECORD_ING;
					scheduleMessage(MSG_RECORDING, 0L);
					return;
				}
			}
			recorder.stopRecording();
		}
	}
	
	/**
	 * Every UI event is sent as what 1000 with its id in arg1; removing what 1000 first leaves at
	 * most one queued event and leaves the what-1001 timeout alone.
	 */
	protected void scheduleMessage(int msgId, long delayMillis) {
		handler.removeMessages(MSG_RECORDING);
		Message msg = handler.obtainMessage();
		msg.what = MSG_RECORDING;
		msg.arg1 = msgId;
		
		handler.sendMessageDelayed(msg, delayMillis);
	}
	
	protected String createOutputPath()
	{
		// Builds consult dir/userId/millis.amr and creates the user folder first: userId 42 at
		// time 123456 gives consult dir/42/123456.amr.
		StringBuilder sb = new StringBuilder(StoragePaths.getConsultDir());
		sb.append("/").append(recorder.userId);
		new java.io.File(sb.toString()).mkdirs();
		sb.append("/").append(System.currentTimeMillis()).append(".amr");
		return sb.toString();
	}
	
	private void stopRecording() {
		if (state != RecordState.RECORD_END 
				&& state != RecordState.RECORD_STOPING) {
			//避免重复调用停止录音
			boolean hasBegan = true;
			synchronized (this) {
				// A stop while still RECORD_STARTING means the recorder never confirmed a start,
				// so the file is not reported even if it passes the checks below.
				if (state == RecordState.RECORD_STARTING) {
					// 尚未真正开始录制
					hasBegan = false;
				}

				// Leaving RECORD_STARTING under the lock makes beginRecording's own check fail, so
				// it stops the recorder instead of entering RECORD_ING.
				state = RecordState.RECORD_STOPING;
			}
			recorder.stopRecording();

			boolean validFile = false;
			if (!TextUtils.isEmpty(filePath)) {
				java.io.File file = new java.io.File(filePath);
				// The file is deleted if missing, under 10 bytes, or with a duration value under
				// 1000, and filePath is cleared so nothing is reported.
				int duration = InstantMessageManager.getVoiceDurationSeconds(filePath);
				if (!file.exists()
						|| file.length() < 10 // 长度不足则文件无效
						|| duration < 1000) {
					file.delete();
					filePath = null;
				} else {
					validFile = hasBegan;
				}
			}

			// With a listener, an invalid result shows the too-short prompt, dismisses it 300 ms
			// later and returns before the callback; without one, the validFile check below still
			// blocks the callback.
			state = RecordState.RECORD_END;
			if (listener != null) {
				if (!validFile) {
					if (listener != null) {
						listener.showTooShort();
					}
					scheduleMessage(MSG_STOP, 300L);
					return;
				} else {
					listener.dismiss();
				}
			}

			if (callback != null) {
				if (validFile && !TextUtils.isEmpty(filePath)) {
					callback.onRecordFinished(filePath);
				}
			}
		}
	}
	
	/**
	 * Handler-side end of scheduleMessage: arg1 picks the popup step, and MSG_FAILED has no popup
	 * action of its own.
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
	 * Treats the 60 s timeout like a release; a press that already ended has startY at ZERO_TIME
	 * and is left alone.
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
	
	/**
	 * 设置录音结果的回调对象。
	 * 
	 * @param callback 录音结果回调对象。
	 */
	public void setCallback(RecordCallback callback) {
		this.callback = callback;
	}
	
	VoicePopupListener listener = null;
	private RecordCallback callback = null;
	private Context context = null;
	private InstantMessageManager recorder = null;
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
	 * Read and written from both the touch thread and the worker thread; the start/stop race is
	 * settled inside synchronized blocks.
	 */
	RecordState state = RecordState.RECORD_END;
	
	private String filePath = null;
	private boolean cancelled = false;
	
	private static final long ZERO_TIME = 0;
	/**
	 * Negative because an upward drag lowers raw Y.
	 */
	private static final int CANCEL_OFFSET_PX = -200;
	private static final long MIN_INTERVAL_MS = 300;
	private static final long RECORD_TIMEOUT_MS = 60000;
	
	private static final int MSG_START = 1000;
	private static final int MSG_TIMEOUT = 1001;
	private static final int MSG_RECORDING = MSG_START;
	/**
	 * MSG_STOP shares 1001 with MSG_TIMEOUT but only travels in arg1 of what-1000 messages, so it
	 * never triggers handleTimeout.
	 */
	private static final int MSG_STOP = MSG_TIMEOUT;
	private static final int MSG_CANCEL = MSG_START + 2;
	private static final int MSG_FAILED = MSG_START + 3;
}
