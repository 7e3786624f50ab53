/*
 * Turns the system's Bluetooth on/off broadcasts into calls on the controller's state listener,
 * which is read afresh on each broadcast, so a listener set or cleared later takes effect at once.
 */
package com.ralsadex.mhs.phone.device;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the controller's state listener when Bluetooth has been turned on or off.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
	final BluetoothController controller;

	BluetoothStateReceiver(BluetoothController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BluetoothController.StateListener l = controller.stateListener;
		if (l == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
			return;
		}
		// A missing extra gives ERROR, which matches neither branch; the turning-on and
		// turning-off states are ignored too, so the listener hears only the settled states.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_ON) {
			l.onStateOn(BluetoothController.StateListener.STATE_ON);
		} else if (state == BluetoothAdapter.STATE_OFF) {
			l.onStateOff(BluetoothController.StateListener.STATE_OFF);
		}
	}
}
