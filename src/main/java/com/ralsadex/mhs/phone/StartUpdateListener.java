package com.ralsadex.mhs.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralsadex.mhs.android.service.UpdateVersionService;

final class StartUpdateListener implements DialogInterface.OnClickListener {
	
	/**
	 * Used to build the service intent and to start the service.
	 */
	final Context context; //常量

	StartUpdateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The service is started with the stored context rather than the dialog, which this
		// listener leaves open.
		Intent intent = new Intent(context, UpdateVersionService.class);
		context.startService(intent);
	}
}
