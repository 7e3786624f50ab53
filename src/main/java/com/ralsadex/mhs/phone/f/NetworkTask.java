package com.ralsadex.mhs.phone.f;

import android.content.Context;
import android.widget.Toast;

import com.ralsadex.mhs.android.image.NetworkUtils;
import com.ralsadex.mhs.phone.HealthApplication;

public abstract class NetworkTask {
	/**
	 * The task runs only when NetworkUtils.getNetworkType reports at least this value.
	 */
	private int minNetworkType = 3;
	
	public interface NetworkListener{
		public void onNetworkUnavailable(int networkType);
		public void onResult(Object... results);
	}
	public String tag = NetworkTask.class.getSimpleName();
	protected String message = null; 
	protected Context context = null;
	protected Toast toast = null;
	protected long toastDuration = -1;
	public NetworkListener listener;
	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}
	
	public NetworkTask(){
		this.context =HealthApplication.getAppContext();
	}
	
	public NetworkTask(int minNetworkType) {
		this();
		this.minNetworkType = minNetworkType;
	}
	
	protected boolean checkNetwork(){
		boolean result = true;
		int type=NetworkUtils.getNetworkType(context);
		System.out.println("NetworkType="+type);
		// Below the minimum, the listener gets the actual type and run is skipped.
		if (type<minNetworkType){
			if (listener!=null){
				listener.onNetworkUnavailable(type);
			}
			result=false;
		}
		return result;
	}
	
	/**
	 * Exceptions from checkNetwork or run are printed, not rethrown, so the caller gets no failure
	 * signal.
	 */
	public void execute(Object... params){
		try {
			if (checkNetwork()){
				run(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected abstract void run(Object... params);
}
