/*
 * Handles the server reply to GenicADViewer's ad request. On a 200 result it stores the config in
 * the viewer, or null if there was no payload. It then stops switching, applies the config and
 * saves the fetch time and the data in the given preferences. Finally it lets the viewer resume
 * switching. On any result it clears the viewer's isRequesting flag, so the viewer can request
 * again.
 */
package com.ralsadex.mhs.phone.ad;

import android.content.SharedPreferences;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.http.bean.ad.AdvertisementConfig;

import java.util.Calendar;

class GenicFetchCallback implements ResultListener{
	private final static String KEY_UPDATE_TIME = "update_time";
	private final static String KEY_UPDATE_DATA = "update_data";

	final GenicADViewer viewer;
	final SharedPreferences prefs;
	
	GenicFetchCallback(GenicADViewer viewer,SharedPreferences prefs){
		this.viewer = viewer;
		this.prefs = prefs;
	}
	
	@Override
	public void onResult(int rslt, ResultData data) {
		// Non-200 results keep the current config and the cache as they are.
		if (rslt == 200){
			if (data != null){
				viewer.adData = (AdvertisementConfig)data;
			}
			else{
				viewer.adData = null;
			}
			
			//stop switching while updating ads
			viewer.stopSwitching();
			// Switching stops before the new config is applied, so no switch runs against data
			// that is being changed.
			viewer.applyConfig();
			
			//cache update time and data
			SharedPreferences.Editor editor = prefs.edit();
			// The time is stored even when the config is null, so the empty result is cached like
			// any other.
			editor.putLong(KEY_UPDATE_TIME, Calendar.getInstance().getTimeInMillis());
			
			if (viewer.adData != null){			
				editor.putString(KEY_UPDATE_DATA, viewer.adData.toString());				
			}
			else{
				editor.remove(KEY_UPDATE_DATA);
			}
			
			editor.commit();
			
			//restart switching
			viewer.updateSwitching();
		}
		
		//update flag
		viewer.isRequesting = false;
	}

}
