/*
 * Shows a list of Bluetooth devices that can be scanned for, connected and disconnected. The
 * fragment binds DeviceService once its activity exists, and the service connection then supplies
 * the scanner and loads the devices already in use. After that, DiscoveryListener adds scan
 * results and ConnectionListener updates states, each calling updateUi to redraw the header and
 * footer. The package-private fields are the state these helper classes share with the fragment,
 * and the devices list is the adapter's only data source. Subclasses choose the scan filter, react
 * to scan state changes and handle the connected row's action button.
 */
package com.ralsadex.mhs.phone.ui.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.phone.device.BluetoothController;
import com.ralsadex.mhs.phone.device.BluetoothDevice;
import com.ralsadex.mhs.phone.device.DeviceService;
import com.ralsadex.mhs.phone.device.connection.DeviceConnection;
import com.ralsadex.mhs.phone.device.connection.DeviceConnectionListener;
import com.ralsadex.mhs.phone.device.scan.DeviceScanner;
import com.ralsadex.mhs.phone.device.scan.ScanFilter;
import com.ralsadex.mhs.phone.device.scan.ScanListener;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索设备及关联设备
 */
public class DeviceSetupFragment extends BaseFragment {
	/**
	 * Request code for the enable-Bluetooth prompt; onActivityResult matches it, and
	 * DeviceItemClickListener also launches the prompt with it.
	 */
	static final int REQUEST_ENABLE_BLUETOOTH = 100;
	RefreshListView listView = null;

	/**
	 * Each entry is one row; containsDevice compares addresses so scan results do not add a second
	 * row for a device already listed.
	 */
	List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	DeviceAdapter adapter = null;

	private TextView footTip = null;
	private View emptyTip = null;
	private View headerView = null;

	BluetoothController deviceManager = null;
	DeviceService deviceService = null;
	DeviceScanner scanner = null;

	private final ServiceConnection serviceConnection = new DeviceServiceConnection(this);
	ScanListener scanListener = new DiscoveryListener(this);
	DeviceConnectionListener connectionListener = new ConnectionListener(this);

	public DeviceSetupFragment() {
		TAG = DeviceSetupFragment.class.getSimpleName();
	}

	/**
	 * With Bluetooth off it only launches the enable prompt. Otherwise it flips the scanner
	 * between scanning and idle, and it does nothing before the service has supplied a scanner.
	 */
	protected void toggleScan() {
		if (!deviceManager.isBluetoothEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLUETOOTH);
		} else if (scanner != null) {
			if (scanner.isScanning())
				scanner.stopScan();
			else {
				scanner.startScan();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for this request refreshes the views, including codes other than OK or
		// CANCELED.
		if (REQUEST_ENABLE_BLUETOOTH == requestCode) {
			if (resultCode == Activity.RESULT_CANCELED) {// 取消
				Toast.makeText(mContext, getString(R.string.bluetooth_off), Toast.LENGTH_SHORT).show();
			} else if (resultCode == Activity.RESULT_OK) {// 确定
				Toast.makeText(mContext, getString(R.string.bluetooth_on), Toast.LENGTH_SHORT).show();
			}
			updateUi();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceManager = BluetoothController.getInstance(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewLayout = inflater.inflate(R.layout.frg_device_setup, container, false);
		initViews();
		return viewLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starting the service before binding keeps it running after unbindService in onDestroy,
		// until stopService or stopSelf is called; the connection callback arrives later.
		Intent intent = new Intent(mContext, DeviceService.class);
		mContext.startService(intent);
		boolean res = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		Log.i("0106", "bindService " + res);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (scanner != null && scanner.isScanning()) {
			scanner.stopScan();
		}

		if (serviceConnection != null) {
			mContext.unbindService(serviceConnection);
		}
	}

	private void initViews() {
		listView = (RefreshListView) viewLayout.findViewById(R.id.device_listview);
		// header
		headerView = LayoutInflater.from(mContext).inflate(R.layout.device_list_headview, null);
		// The header cannot be selected and stays hidden until a scan runs, but it still counts in
		// item positions, which DeviceItemClickListener subtracts.
		listView.addHeaderView(headerView, null, false);
		headerView.setVisibility(View.GONE);

		// footer
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.device_list_footview, null);
		listView.addFooterView(footerView, null, false);
		footTip = (TextView) footerView.findViewById(R.id.foot_tip);
		footTip.setVisibility(View.GONE);

		// 设备列表为空时的提示
		emptyTip = footerView.findViewById(R.id.empty_device_list_tip);
		emptyTip.setVisibility(View.GONE);

		adapter = new DeviceAdapter(mContext);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new DeviceItemClickListener(this));

		TextView btn = (TextView) viewLayout.findViewById(R.id.foot_button);
		btn.setOnClickListener(new AddDeviceClickListener(this));
	}

	/**
	 * Reads scanner.isScanning directly, so callers rely on DeviceServiceConnection having set the
	 * scanner.
	 */
	protected void updateUi() {
		updateViews();
		onScanStateChanged(scanner.isScanning());
	}

	protected void onScanStateChanged(boolean started) {}

	/**
	 * The base filter is null; DeviceServiceConnection passes whatever this returns to the
	 * scanner.
	 */
	protected ScanFilter createScanFilter() {
		return null;
	}

	/**
	 * While scanning, the header shows and both footer tips are hidden. When idle, the footer tip
	 * shows, and the empty tip shows only if no device is listed.
	 */
	private void updateViews() {
		if (scanner.isScanning()) {
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}

		if (devices.size() == 0 && !scanner.isScanning()) {// 设备列表为空时的提示
			emptyTip.setVisibility(View.VISIBLE);
		} else {
			emptyTip.setVisibility(View.GONE);
		}

		footTip.setVisibility(View.GONE);

		// 设备列表页尾：显示按钮还是文字
		if (scanner.isScanning()) {
			footTip.setVisibility(View.GONE);
		} else {
			footTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear search by exact address string, whereas loadDevices compares addresses ignoring case.
	 */
	boolean containsDevice(BluetoothDevice newdev) {
		for (BluetoothDevice dev : devices) {
			if (dev.getAddress().equals(newdev.getAddress())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 加载系统中已有的设备
	 */
	final void loadDevices() {
		Map<String, DeviceConnection> connections = deviceService.getConnections();

		// For each used device, the connection registered under its class supplies the live device
		// object when its address matches ignoring case. That object is listed instead, and the
		// connection then reports to this fragment. Example: a used device with address AA:BB and
		// class X, where connection X holds aa:bb, lists the connection's object.
		List<BluetoothDevice> usedDevices = deviceManager.getUsedDevices();
		for (BluetoothDevice dev : usedDevices) {
			boolean isConnected = false;

			if (connections != null && connections.size() > 0) {
				if (connections.containsKey(dev.getDeviceClass())) {
					DeviceConnection conn = connections.get(dev.getDeviceClass());
					BluetoothDevice d = conn.getDevice();
					if (d != null && dev.getAddress().equalsIgnoreCase(d.getAddress())) {
						isConnected = true;
						conn.setConnectionListener(connectionListener);
						devices.add(d);
					}
				}
			}

			if (!isConnected) {
				devices.add(dev);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Subclasses override this to act on the button shown in a connected row.
	 */
	protected void connectDevice(String className) {};

	/**
	 * Maps the four device states onto state texts; any other value shows the unknown text.
	 */
	private String getStateText(int state) {
		String text = "";

		switch (state) {
			case BluetoothDevice.STATE_DISCONNECTED:
				text = getString(R.string.device_disconnect);
				break;
			case BluetoothDevice.STATE_CONNECTING:
				text = getString(R.string.device_connecting);
				break;
			case BluetoothDevice.STATE_CONNECTED:
				text = getString(R.string.device_connected);
				break;
			case BluetoothDevice.STATE_CONNECT_FAILED:
				text = getString(R.string.device_connect_fail);
				break;
			default:
				text = getString(R.string.device_unknow);
				break;
		}

		return text;
	}

	/**
	 * Adapter over devices; positions here exclude the list header, unlike the positions passed to
	 * the item click listener.
	 */
	class DeviceAdapter extends BaseAdapter {
		final DeviceSetupFragment fragment = DeviceSetupFragment.this;
		private LayoutInflater inflater;

		public DeviceAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored in the view tag instead of looking up the
			// child views again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_buletooth_device, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.addressView = (TextView) convertView.findViewById(R.id.address);
				holder.stateView = (TextView) convertView.findViewById(R.id.state);
				holder.actionButton = (TextView) convertView.findViewById(R.id.btn_go_now);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BluetoothDevice device = devices.get(position);
			holder.nameView.setText(device.getName());
			holder.addressView.setText(device.getAddress());
			holder.stateView.setText(getStateText(device.getState()));

			// The listener is reset on every bind because recycled rows keep their old listener,
			// and a stale one would act on a different device.
			if (device.getState() == BluetoothDevice.STATE_CONNECTED) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(new DeviceConnectClickListener(this, device));
			} else {
				holder.actionButton.setVisibility(View.GONE);
				holder.actionButton.setOnClickListener(null);
			}

			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView nameView;
		public TextView addressView;
		public TextView stateView;
		public TextView actionButton;
	}
}
