/*
 * Plays short ToneGenerator beeps on the music stream at the user's current music volume and skips
 * them in silent or vibrate mode. The generator is built once in the constructor and used under a
 * lock for start, stop and release. release() stops any tone and frees the generator, and play()
 * simply calls playTone().
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class TonePlayer {
	
	/**
	 * 结束播放时，建议延迟释放的毫秒数。
	 */
	public static final int STOP_DELAY_MS = 300;

    public TonePlayer(Context context) {
    	this.context = context;
    	audioManager = (AudioManager) 
    						context.getSystemService(Context.AUDIO_SERVICE);
		// ToneGenerator 构造失败时，可能抛出 RuntimeException
    	int adjVolume = (int)((float) audioManager.getStreamVolume(MUSIC_STREAM)
    			/ audioManager.getStreamMaxVolume(MUSIC_STREAM) * MAX_PERCENT);
    	// adjVolume maps the stream volume onto ToneGenerator's 0 to 100 scale: volume 7 of 15
    	// gives 7/15*100 = 46.6, truncated to 46.
    	try {
			toneGenerator = new ToneGenerator(MUSIC_STREAM, adjVolume);
		} catch (Exception e) {
			// A failed construction gets one retry at a fixed 80 of 100; if that also fails,
			// toneGenerator stays null and play and stop calls do nothing.
			try {
				// 改用 80% 音量重试
				toneGenerator = new ToneGenerator(MUSIC_STREAM, 
						(int)(MAX_PERCENT * 0.8));
			} catch (Exception e2) {
				// ignore
			}
		}
	}

    /**
	 * 非静音、非振动模式下播放提示音。
	 */
	public void playTone(int toneType, int durationMs) {
		// The ringer mode is read on every call, so switching to silent or vibrate takes effect
		// with the next tone.
		int ringerMode = audioManager.getRingerMode();
		if (toneGenerator != null
				&& ringerMode != AudioManager.RINGER_MODE_SILENT
				&& ringerMode != AudioManager.RINGER_MODE_VIBRATE)
			// 静音模式时不自动播放
		{
			synchronized (lock) {
				toneGenerator.startTone(toneType, durationMs);
			}
		}
    }

	public void stopTone() {
		if (toneGenerator != null) {
			synchronized (lock) {
				toneGenerator.stopTone();
			}
		}
    }
	
	public void release() {
		stopTone();
		// Nulling toneGenerator under the lock makes later stopTone calls skip the generator.
		synchronized (lock) {
			if (toneGenerator != null) {
				toneGenerator.release();
				toneGenerator = null;
			}
		}
		audioManager = null;
		lock = null;
	}
	
	private static final int MUSIC_STREAM = AudioManager.STREAM_MUSIC;
	private static final float MAX_PERCENT = 100F;
	
	private Context context = null;
	private Object lock = new Object();
	private ToneGenerator toneGenerator = null;
	private AudioManager audioManager = null;

	public void play(int toneType, int durationMs) {
		playTone(toneType, durationMs);
	}
}
