/*
 * Wraps the default Bluetooth adapter for a single app context: it checks features, switches the
 * radio on or off, and lists devices remembered by DeviceUtils. setStateListener registers or
 * unregisters a receiver for ACTION_STATE_CHANGED broadcasts, and that receiver is built with this
 * controller. Every adapter call is guarded because getDefaultAdapter returns null on hardware
 * without Bluetooth.
 */
package com.ralsadex.mhs.phone.device;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothController {

	/**
	 * STATE_OFF and STATE_ON are the values passed to the two callbacks.
	 */
	public interface StateListener {
		static int STATE_OFF = 0;

		static int STATE_ON = 1;

		void onStateOn(int state);

		void onStateOff(int state);
	}

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static BluetoothController instance = null;

	private BluetoothAdapter adapter = null;

	StateListener stateListener = null;

	private Context context = null;

	private BluetoothController(Context context) {
		this.context = context;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public static BluetoothController getInstance(Context context) {
		if (instance == null)
			instance = new BluetoothController(context);

		return instance;
	}

	/**
	 * Unregistering checks the old listener field before it is overwritten, so it only unregisters
	 * when a receiver was registered earlier. Assigning the field last keeps that order.
	 */
	public void setStateListener(StateListener stateListener) {
		if (stateListener == null)
			unregisterStateReceiver();
		else
			registerStateReceiver();

		this.stateListener = stateListener;
	}

	/**
	 * 是否存在蓝牙功能
	 */
	public boolean hasBluetoothFeature() {
		if (context == null)
			return false;
		else
			return context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH);
	}

	public boolean hasBluetoothLeFeature() {
		if (context == null)
			return false;
		else
			return context.getPackageManager().hasSystemFeature(
					"android.hardware.bluetooth_le");
	}

	/**
	 * 打开蓝牙功能
	 */
	public boolean enableBluetooth() {
		// Returns false when there is no adapter or it is already on. Otherwise it returns
		// enable()'s result, which reports whether switching on started, not whether it finished.
		if (adapter != null && !adapter.isEnabled()) {
			return adapter.enable();
		}
		return false;
	}

	/**
	 * 关闭蓝牙功能
	 */
	public boolean disableBluetooth() {
		if (adapter != null && adapter.isEnabled()) {
			return adapter.disable();
		}
		return false;
	}

	/**
	 * 蓝牙是否开启
	 */
	public boolean isBluetoothEnabled() {
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * 查询已经使用过的设备列表
	 */
	public List<BluetoothDevice> getUsedDevices() {
		// Copies the remembered devices from a HashSet, so the list order is not defined.
		List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();

		Set<BluetoothDevice> devices = DeviceUtils
				.loadUsedDevices(this.context);
		for (BluetoothDevice device : devices) {
			list.add(device);
		}

		return list;
	}

	// **************************************************
	//
	// 蓝牙状态监听
	//
	// **************************************************

	private void registerStateReceiver() {
		// The receiver is registered on the stored context, so it lasts as long as that context
		// does.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 打开和关闭操作完成
		context.registerReceiver(stateReceiver, filter);
	}

	private void unregisterStateReceiver() {
		if (stateListener != null)
			context.unregisterReceiver(stateReceiver);
	}

	/**
	 * 蓝牙状态广播接收器
	 */
	private final BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);

}
