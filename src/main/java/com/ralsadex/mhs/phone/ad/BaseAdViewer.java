/*
 * An abstract fragment that shows a rotating set of banner ads. Their data comes from a
 * SharedPreferences cache named by prefsName, from a fallback list of drawable ids, or from a
 * server fetch. On resume it loads the cache if it holds no data, or else restarts rotation, and
 * it requests fresh data once the last fetch is half an hour old. AdFetchCallback writes the reply
 * back to the same preferences and reapplies it. Rotation calls the subclass's showNextAd only
 * while rotation is enabled and more than one ad exists. Subclasses build pages with
 * createAdViews, react in onDataUpdated and route taps to onAdClicked.
 */
package com.ralsadex.mhs.phone.ad;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.BaseFragment;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ImageLoader.SizeType;
import com.ralsadex.mhs.phone.LoginGuard;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.db.healthstore.HealthDataSource;
import com.ralsadex.mhs.phone.http.DataService;
import com.ralsadex.mhs.phone.http.bean.ad.AdBanner;
import com.ralsadex.mhs.phone.http.bean.ad.Advertisement;
import com.ralsadex.mhs.phone.http.bean.ad.AdvertisementConfig;
import com.ralsadex.mhs.phone.http.bean.healthapps.Walk;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.OnlineWebViewer;
import com.ralsadex.mhs.phone.ui.OnlineWebViewerBlue;
import com.ralsadex.mhs.phone.util.TimeSlotUtils;
import com.ralsadex.mhs.phone.util.WeakReferenceHandler;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.user.v2.mgr.UserMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public abstract class BaseAdViewer extends BaseFragment {
	
	private static final String KEY_TAG = "TAG";
	private static final String KEY_UPDATE_TIME = "update_time";
	private static final String KEY_UPDATE_DATA = "update_data";

	protected ImageLoader imageLoader = new ImageLoader();
	protected AdvertisementConfig adData = null;
	/**
	 * This one value is both the preferences file name and the banner id sent to the server. An
	 * empty value turns fetching off.
	 */
	protected String prefsName = "genicADFrg";
	/**
	 * True from sending a request until AdFetchCallback's reply, so repeated resumes do not send
	 * duplicate requests.
	 */
	protected boolean fetching = false;
	protected boolean enabled = true;
	/**
	 * Non-null only while rotation runs; startRotation uses it to tell that rotation is already
	 * on.
	 */
	protected WeakReferenceHandler rotateHandler = null;
	/**
	 * The gap between ads in milliseconds, recomputed from adData.switchingTime by applyData.
	 */
	protected int switchInterval = 3000;
	private int[] resIds = null;

	/**
	 * The message id that both AdRotateHandler and stopRotation use.
	 */
	final static int MSG_ROTATE = 100;
	
	private OnAdLoadedListener adLoadedListener = null;
	
	public BaseAdViewer() {
		super();
	}

	public BaseAdViewer(String prefsName) {
		super();
		
		setPrefsName(prefsName);
	}
	
	public void setPrefsName(String prefsName) {
		this.prefsName = prefsName;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Restores the name saved in onSaveInstanceState. If no name was saved, getString yields
		// null here.
		if (savedInstanceState != null){
			prefsName = savedInstanceState.getString(KEY_TAG);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		if (prefsName != null){
			outState.putString(KEY_TAG, prefsName);	
		}
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// On the first resume the cache is read, which also applies the data and starts rotation.
		// Later resumes keep the held data and only restart the rotation that onPause stopped.
		if (adData == null){
			loadCachedData();
		}
		else{
			restartRotation();
		}
		
		fetchUpdateIfStale();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		stopRotation();
	}
	
	protected void restartRotation(){
		// Rotation needs at least two ads. With 0 or 1 ad any running rotation is stopped.
		if (getAdCount() > 1){
			startRotation();
		}
		else{//no need rotation while only one ad or less
			stopRotation();
		}
	}
	
	protected int getAdCount(){
		return (adData != null && adData.advertisements != null ? adData.advertisements.size() :0);
	}
	
	public void setRotationEnabled(boolean enabled){
		this.enabled = enabled;
		
		if (this.enabled){
			restartRotation();
		}
		else{
			stopRotation();
		}
	}

	public boolean isRotationEnabled(){
		return enabled;
	}
	
	protected void startRotation(){
		// A second handler would double the switching rate, so a running rotation is left as it
		// is. While rotation is disabled, nothing starts.
		if (rotateHandler != null || !enabled){
			return;
		}
		
		rotateHandler = new AdRotateHandler(this,this);		
		// The first switch waits 3 s longer than the later ones: with the default 3000 ms it comes
		// after 6000 ms, then every 3000 ms through AdRotateHandler.
		rotateHandler.sendEmptyMessageDelayed(MSG_ROTATE, switchInterval + 3000);
	}
	
	protected void stopRotation(){		
		if (rotateHandler != null){
			// Removing the pending message ends AdRotateHandler's self-rescheduling loop. Nulling
			// the field lets startRotation create a new handler.
			rotateHandler.removeMessages(MSG_ROTATE);
			rotateHandler = null;
		}
	}
	
	/**
	 * Load data from local cached data.
	 */
	private void loadCachedData(){
		SharedPreferences prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String json = prefs.getString(KEY_UPDATE_DATA, null);
		// With no cached JSON the ads are built from resIds; if none are set the result is null.
		if (TextUtils.isEmpty(json)){
			//the default data
			adData = buildDataFromResIds();
		}
		else{
			try{
				Gson gson = new Gson();
				adData = gson.fromJson(json, AdvertisementConfig.class);
			}
			catch(Exception ex){
				// Unreadable cached data leaves no ads instead of failing the resume.
				adData = null;
			}
		}

		// Both calls run even when adData is null, so the subclass and the listener still see the
		// empty state.
		applyData();
		restartRotation();
	}
	
	/**
	 * Shared with AdFetchCallback. It turns switchingTime (in seconds) into switchInterval and
	 * notifies the subclass and then the listener.
	 */
	final void applyData(){
		//validate the data
		if (adData != null){
			// Values below 1 become 3: for example, 0 gives switchingTime 3 and switchInterval
			// 3000. With null data, switchInterval keeps its last value.
			if (adData.switchingTime <1){
				//set default switch time is 3 seconds
				adData.switchingTime = 3;
			}
			
			switchInterval = adData.switchingTime * 1000; 		
		}

		//notify data updated
		onDataUpdated();
		
		if (adLoadedListener != null){
			adLoadedListener.onAdLoaded(adData);
		}
	}
	
	private AdvertisementConfig buildDataFromResIds(){
		AdvertisementConfig data = null;
		int[] resIds = getResIds();
		
		// A null or empty id array gives a null config. Otherwise each id becomes one
		// Advertisement with only resId set.
		if (resIds != null && resIds.length >= 1){
			data = new AdvertisementConfig();
			data.switchingTime = 3; //set default switching time is 3 seconds.
			for (int resId : resIds){
				Advertisement ad = new Advertisement();
				ad.resId = resId;
				data.advertisements.add(ad);
			}
		}
		
		return data;
	}
	
	private void fetchUpdateIfStale(){
		if (TextUtils.isEmpty(prefsName) || fetching){
			return;
		}
		
		SharedPreferences prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A missing time reads as 0, so the first resume always fetches.
		long lastUpdate = prefs.getLong(KEY_UPDATE_TIME, 0);
		long now = Calendar.getInstance().getTimeInMillis();
		long HALF_HOUR = 30 * 60 * 1000; //half an hour
		
		// For example, a fetch 20 minutes ago gives 1,200,000 ms, which is under 1,800,000, so no
		// request is sent.
		if (now - lastUpdate < HALF_HOUR){
			//update per half an hour.
			return;
		}
		
		// Set before sending, so a resume before the reply sends no second request.
		// AdFetchCallback clears it.
		fetching = true;
		DataService dataSvc = new DataService();
		
		AdBanner banner = new AdBanner();
		banner.banner = prefsName;
		
		dataSvc.sendRequest(banner, new AdFetchCallback(this,prefs));
	}
	
	/**
	 * Create a group of view to display the ads.
	 * 
	 * @param data
	 * @param clickListener
	 * @return
	 */
	protected List<View> createAdViews(AdvertisementConfig data, OnAdClickListener clickListener){
		List<View> views = null;
		
		// Returns null, not an empty list, when there are no ads.
		if (data != null && data.advertisements != null && data.advertisements.size() >= 1){
			views = new ArrayList<View>();
			int count = data.advertisements.size();
			for (int i = 0; i < count; i++){
				Advertisement ad = data.advertisements.get(i);
				ImageView imgView= new ImageView(mContext);
				imgView.setScaleType(ScaleType.CENTER_CROP);
				// Each view's index i is both its tag and the position passed to the click
				// listener.
				imgView.setOnClickListener(new AdItemClickListener(i, clickListener));
				imgView.setTag(i);
				imgView.setBackgroundColor(0xe6e6e6);
				
				views.add(imgView);								
				
				// An image URL takes precedence: a loading drawable shows until the loader fills
				// the view. A resId is used only when it is above 0; otherwise the view stays
				// blank.
				if (!TextUtils.isEmpty(ad.imgUrl)){
					imgView.setImageResource(R.drawable.ic_img_loading);
					
					imageLoader.loadImage(imgView, ad.imgUrl, SizeType.SIZE_TYPE_SMALL);
				}
				else if (ad.resId > 0){
					imgView.setImageResource(ad.resId);
				}
			}
		}
		
		return views;
	}
	
	/**
	 * Show next ad if there is. this is used for rotation mode.
	 */
	protected abstract void showNextAd();
	
	/**
	 * Binds a page index to the fragment-level listener. Taps are ignored when the listener is
	 * null.
	 */
	public class AdItemClickListener implements View.OnClickListener{
		private int position = 0;
		private OnAdClickListener listener;
		
		public AdItemClickListener(int position, OnAdClickListener listener){
			this.position = position;
			this.listener = listener;
		}
		
		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) {
			if (this.listener != null){
				this.listener.onAdClick(BaseAdViewer.this, v, position);
			}
		}
		
	}
	
	/**
	 * Interface definition for a callback to be invoked when a view has been clicked.
	 *
	 */
	public interface OnAdClickListener{
		/**
		 * Callback when a view has clicked.
		 * 
		 * @param v
		 */
		void onAdClick(BaseAdViewer frg, View v, int position);
	}
	
	/**
	 * Interface definition for a callback to be invoked when ad has been loaded.
	 * 
	 */
	public interface OnAdLoadedListener{
		/**
		 * Callback when ad data has been loaded.
		 * 
		 * @param data
		 */
		void onAdLoaded(AdvertisementConfig data);
	}
	
	/**
	 * Called when data updated. this will after data fetched from  server.
	 */
	protected abstract void onDataUpdated();
	
	protected void onAdClicked(Advertisement ad){
		if (ad != null){
			if (!TextUtils.isEmpty(ad.linkUrl)){
				// When the ad needs login and requireLogin returns false, nothing opens.
				if (ad.necessaryLogin == 1){
					if (!LoginGuard.requireLogin(mContext)){
						return;
					}
				}
				
				Intent intent = new Intent(mContext, OnlineWebViewer.class);  //default webview
				// Only the viewer class changes for this package; the extras still use
				// OnlineWebViewer's keys.
				if (mContext.getPackageName().equalsIgnoreCase("com.ralsadex.fortunedrpro")) {
					intent = new Intent(mContext, OnlineWebViewerBlue.class); //change webview
				}
									
				intent.putExtra(OnlineWebViewer.EXTRA_TITLE, ad.title);
				
				StringBuilder url = new StringBuilder(ad.linkUrl);

				long userId = 0;
				// The session user comes first; if there is none, the id comes from UserMgr's
				// login info.
				UserInfo courser = UserSession.getCurrentUser(mContext);
				if (courser == null) {
					userId = UserMgr.getInstance(getActivity()).getLoginInfo().userId;
				} else {
					userId = courser.userId;
				}
				
				if (userId > 0){				
					// For example, a link without "?" and user 42 gets "?sug=42" appended. The
					// step count that follows then gets "&sc=", because a "?" is now present.
					if (url.indexOf("?") == -1){
						url.append("?").append("sug").append("=").append(userId);
					}
					else{
						url.append("&").append("sug").append("=").append(userId);
					}
				}
				
				Walk today = HealthDataSource.getInstance(mContext).getLatestWalk();
				if (today != null){
					// The step count is the sum of the latest walk's time slots.
					int steps = TimeSlotUtils.sumSlots(today.getSourceIds());
					
					if (url.indexOf("?") == -1){
						url.append("?").append("sc").append("=").append(steps);
					}
					else{
						url.append("&").append("sc").append("=").append(steps);
					}
				}
				
				intent.putExtra(OnlineWebViewer.EXTRA_URL, url.toString());
				intent.putExtra(OnlineWebViewer.EXTRA_SHARE_PIC, ad.imgUrl);
				intent.putExtra(OnlineWebViewer.EXTRA_CONTENT_TYPE, StatIds.Modules.adTab);				
				startActivity(intent);
			}
		}
	}

	public void setResIds(int[] resIds) {
		this.resIds = resIds;
	}

	public void setAdLoadedListener(OnAdLoadedListener adLoadedListener) {
		this.adLoadedListener = adLoadedListener;
	}
	
	public void displayIn(Fragment container, int resId){
		try{
			FragmentTransaction ft = null;
			// Above JELLY_BEAN the child fragment manager of the container is used; otherwise its
			// own fragment manager is used.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
				ft = container.getChildFragmentManager().beginTransaction();
			}
			else{
				ft = container.getFragmentManager().beginTransaction();
			}
			// Puts this fragment into the view resId, replacing what was there, without a
			// back-stack entry.
			ft.replace(resId, this);
			ft.disallowAddToBackStack();
			ft.commit();
		}
		catch(Exception ex){
			// Any exception is swallowed. A DisplayRetryTask with the same container and resId is
			// posted to a new WeakReferenceHandler instead.
			new WeakReferenceHandler(this).post(new DisplayRetryTask(this, container, resId));
		}
	}
	
	/**
	 * Subclasses can override this to supply fallback drawables when no cache exists.
	 */
	protected int[] getResIds(){
		return resIds;
	}
}
