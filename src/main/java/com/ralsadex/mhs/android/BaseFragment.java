/*
 * Base fragment that keeps its attaching activity as mContext. Outside debug channels it reports
 * resume and pause to MobclickAgent. Once the activity exists, it adds a ViewTouchListener to
 * viewLayout if a subclass set it. doDataSync guards the subclass hook dataSyncImpl, and two
 * replaceFragmentAction overloads swap fragments into a container.
 */
package com.ralsadex.mhs.android;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.mhs.android.image.NetworkUtils;
import com.ralsadex.mhs.phone.HealthApplication;
import com.ralsadex.mhs.phone.e.BuildChannels;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

	public String TAG = BaseFragment.class.getSimpleName();
	public Context mContext = null;// 上下文对象
	protected View viewLayout;//fragment所引用的布局文件
  

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set on attach, which comes before onCreate, so the lifecycle calls that use mContext see
		// the activity.
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		  Log.e("IMSDk", "BaseFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Subclasses must set viewLayout by onCreateView for this to see it, because
		// onActivityCreated runs afterwards; if it stays null, no touch listener is added.
		if (viewLayout != null) {
			viewLayout.setOnTouchListener(new ViewTouchListener(this));
		}
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		if (!BuildChannels.isDebugChannel(mContext)) {
		MobclickAgent.onResume(mContext);
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		if (!BuildChannels.isDebugChannel(mContext)) {
		MobclickAgent.onPause(mContext);
		}
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}

	
	@Override
	public void onDestroyView() {
		 Log.e("IMSDk", "BaseFragment onCreate");
		super.onDestroyView();
	}

	
	@Override
	public void onDestroy() {
		 Log.e("IMSDk", "BaseFragment onCreate");
		super.onDestroy();
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * 数据刷新启动同步
	 */
	public void doDataSync(){
		try {
			// Sync runs only when NetworkUtils.getNetworkType returns 3 or more. Any exception from the
			// check or the sync is printed and dropped.
			if(NetworkUtils.getNetworkType(HealthApplication.getInstance())>=3)
			dataSyncImpl();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 数据刷新启动同步,实现类需实现
	 */
	public  void dataSyncImpl(){
		
	}
	
	
	public void replaceFragmentAction(Fragment frg, int viewId) {
		// getChildFragmentManager exists from API 17 (JELLY_BEAN_MR1). On older versions the
		// manager holding this fragment is used, so the new fragment becomes a sibling rather than
		// a child.
		FragmentManager fm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? getChildFragmentManager()
				: getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(viewId, frg);
		// commit throws IllegalStateException if it is called after the host has saved its state.
		ft.commit();
	}

	public void replaceFragmentAction(BaseFragment baseFragment, int viewId,
			boolean isReplace) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// When true, the fragment is added over the container's current content and the
		// transaction is pushed on the back stack under its TAG, so back undoes it. When false, it
		// replaces that content with no back-stack entry.
		if (isReplace) {
			ft.add(viewId, baseFragment);
			ft.addToBackStack(baseFragment.TAG);
		} else {
			ft.replace(viewId, baseFragment);
		}
		ft.commit();
	}
	
	@Override
	public void setInitialSavedState(SavedState state) {
	  super.setInitialSavedState(state);
	}


}
