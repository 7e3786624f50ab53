/*
 * Specializes the device setup screen for glucose and blood-pressure meters. It shows a title bar
 * with two buttons. The left button either opens the side menu by broadcast or pops the back
 * stack, depending on whether the locale is Chinese. The right button toggles scanning, and its
 * icon follows the scan state. Scans are limited to three device names. Tapping a connected row's
 * button closes this screen and asks the app, by broadcast, to show the page for that device's
 * class.
 */
package com.ralsadex.mhs.phone.ui.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.phone.LocaleManager;
import com.ralsadex.mhs.phone.device.scan.ScanFilter;
import com.ralsadex.mhs.phone.utilities.R;

/**
 * 搜索设备及关联设备
 */
public class DiabetesDeviceFragment extends DeviceSetupFragment implements View.OnClickListener {
    private ImageButton rightButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, so the title bar lookups below find views in the inflated
        // layout.
        viewLayout = super.onCreateView(inflater, container, savedInstanceState);
        initTitleBar();
        return viewLayout;
    }

    private void initTitleBar() {
        viewLayout.findViewById(R.id.title_bar_layout).setVisibility(View.VISIBLE);
        ((TextView) viewLayout.findViewById(R.id.txtPageTitle)).setText(mContext.getString(R.string.menu_item_devices));
        ImageButton leftButton = (ImageButton) viewLayout.findViewById(R.id.leftButton);
        if (LocaleManager.getInstance(mContext).isChinese()) {
            leftButton.setImageResource(R.drawable.ic_menu_left);
        } else {
            leftButton.setImageResource(R.drawable.slc_nav_back_style);
        }
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton) viewLayout.findViewById(R.id.rightButton);
        // Called after rightButton is assigned, since onScanStateChanged sets its icon; this shows
        // the idle refresh icon until the scanner reports a state.
        onScanStateChanged(false);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void onScanStateChanged(boolean started) {
        super.onScanStateChanged(started);
        int resId;
        // Four icons in all: started picks a cancel icon and idle picks a refresh icon, each in a
        // Chinese or a white variant.
        if (started) {
            if (LocaleManager.getInstance(mContext).isChinese()) {
                resId = R.drawable.cancel_device_list_refresh;
            } else {
                resId = R.drawable.cancel_device_list_refresh_white;
            }
        } else {
            if (LocaleManager.getInstance(mContext).isChinese()) {
                resId = R.drawable.device_list_refresh;
            } else {
                resId = R.drawable.device_list_refresh_white;
            }
        }
        rightButton.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftButton) {
            if (LocaleManager.getInstance(mContext).isChinese()) {
                Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
                intent.putExtra("order", "leftMenu");
                getActivity().sendBroadcast(intent);
            } else {
                // Returns to the screen that AddDeviceClickListener covered when it added this
                // fragment.
                getActivity().getFragmentManager().popBackStack();
            }
        } else if (id == R.id.rightButton) {
            toggleScan();
        }
    }

    @Override
    protected void connectDevice(String deviceClass) {
        // Unknown classes are rejected before the back stack is popped; known classes other than
        // the two below only close this screen.
        if (android.text.TextUtils.isEmpty(deviceClass) || deviceClass.equals("DEVICE_CLASS_UNKNOWN")) {
            Toast.makeText(mContext, getString(R.string.unknow_device), Toast.LENGTH_SHORT).show();
            return;
        }
        getActivity().getFragmentManager().popBackStack();
        if (deviceClass.equals("DEVICE_CLASS_URIT_GLUCOSE")) {
            Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
            intent.putExtra("order", "gotoPage");
            intent.putExtra("value", "glucose");
            getActivity().sendBroadcast(intent);
        } else if (deviceClass.equals("DEVICE_CLASS_BELTER_EBLOODPRESSURE")) {
            Intent intent = new Intent("com.ralsadex.mhs.phone.diabetes.APP_CTRL");
            intent.putExtra("order", "gotoPage");
            intent.putExtra("value", "bp");
            getActivity().sendBroadcast(intent);
        }

    }

    @Override
    protected ScanFilter createScanFilter() {
        // DeviceServiceConnection hands this filter to the scanner when the service binds.
        ScanFilter filter = new ScanFilter();
        filter.addDeviceName("URIT-80");
        filter.addDeviceName("CSR-SP");
        filter.addDeviceName("eBlood-Pressure");
        return filter;
    }
}
