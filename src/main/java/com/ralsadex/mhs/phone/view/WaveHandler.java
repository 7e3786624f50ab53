package com.ralsadex.mhs.phone.view;

import android.os.Handler;
import android.os.Message;

class WaveHandler extends Handler
{
	final WaterWaveView waveView;
	
	WaveHandler(WaterWaveView waveView)
	{
		this.waveView = waveView;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		switch (msg.what) {
		// Redraws, then reposts itself after frameDelay ms, so once started the loop runs until
		// the view leaves its window.
		case WaterWaveView.MSG_DRAW:
			waveView.invalidate();// 不断刷新界面，不断绘制下一帧数据
			
			waveView.handler.sendEmptyMessageDelayed(WaterWaveView.MSG_DRAW, waveView.frameDelay);
			break;
		}
	};
}
