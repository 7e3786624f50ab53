package com.jalroza.consultantionsdk.call;

import android.content.Context;

/**
 * VoipCall的基类：与P2PCall相同的通话事件、静音、扬声器与摄像头处理（CallBase），
 * 设备由子类给出。
 */
public abstract class VoipCallBase extends CallBase {

	/**
	 * Adds nothing to CallBase; subclasses supply the device.
	 */
	public VoipCallBase(Context context) {
		super(context);
	}
}
