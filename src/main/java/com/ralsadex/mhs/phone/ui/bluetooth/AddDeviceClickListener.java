/*
 * Opens the device search screen: clicking the footer button of a DeviceSetupFragment adds a new
 * DiabetesDeviceFragment into the container and records it on the back stack.
 */
package com.ralsadex.mhs.phone.ui.bluetooth;

import android.app.FragmentTransaction;
import android.view.View;

import com.ralsadex.mhs.phone.utilities.R;

class AddDeviceClickListener implements View.OnClickListener {
    final DeviceSetupFragment fragment;
    AddDeviceClickListener(DeviceSetupFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.add(R.id.container, new DiabetesDeviceFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
