/*
 * Handles the server reply to the ad-banner request that BaseAdViewer sends. On a 200 result it
 * replaces the viewer's ad data, pauses rotation, applies the data, and caches the fetch time and
 * the data in the viewer's SharedPreferences under the keys BaseAdViewer reads back. It then
 * restarts rotation. On any result it clears the viewer's fetching flag, so a later resume can
 * request again.
 */
package com.ralsadex.mhs.phone.ad;

import android.content.SharedPreferences;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.http.bean.ad.AdvertisementConfig;

import java.util.Calendar;

class AdFetchCallback implements ResultListener{

	final BaseAdViewer viewer;
	final SharedPreferences prefs;
	
	AdFetchCallback(BaseAdViewer viewer,SharedPreferences prefs){
		this.viewer = viewer;
		this.prefs = prefs;
	}
	
	@Override
	public void onResult(int rslt, ResultData data) {
		// Any other result code leaves the current ads, the cache and the rotation untouched.
		if (rslt == 200){
			if (data != null){
				viewer.adData = (AdvertisementConfig)data;
			}
			else{
				// A 200 reply with no payload clears the ads. The viewer then shows nothing and
				// stops rotating.
				viewer.adData = null;
			}
			
			//stop rotation while updating ads
			viewer.stopRotation();
			viewer.applyData();
			
			//cache update time and data
			SharedPreferences.Editor editor = prefs.edit();
			// The time is saved even when the data is null, so the next fetch waits another half
			// hour.
			editor.putLong("update_time", Calendar.getInstance().getTimeInMillis());
			
			if (viewer.adData != null){			
				editor.putString("update_data", viewer.adData.toString());				
			}
			else{
				editor.remove("update_data");
			}
			
			editor.commit();
			
			//restart rotation
			viewer.restartRotation();
		}
		
		//update flag
		viewer.fetching = false;
	}

}
