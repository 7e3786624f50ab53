/*
 * Routes local broadcasts by action. The red-point-circle action refreshes the doctor red point in
 * MainActivity, the plain red-point action refreshes the clinic red point, and any other action is
 * ignored.
 */
package com.ralsadex.fortunedrpro.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.fortunedrpro.MainActivity;

public class UpdateClinicRedPointReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT_CIRCLE"))
			MainActivity.updateDoctorRedPoint(context);
		else if (intent.getAction().equals("com.ralsadex.fortunedrpro.ACTION_UPDATE_CLINIC_RED_POINT"))
			MainActivity.updateClinicRedPoint(context);
	}
	
}
