/*
 * Process-wide cache of the signed-in doctor's profile and first room, held in memory and in
 * SharedPreferences as JSON. Getters return the in-memory value first, then the stored copy;
 * otherwise they start a network load and return null. Each kind has a callback list and a loading
 * flag guarded by the list's lock, so concurrent requests share one load. DoctorInfoLoader and
 * RoomInfoLoader fill the cache, save it and drain the list.
 */
package com.ralsadex.fortunedrpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.fortunedrpro.msg.room.RoomApi;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

import java.util.ArrayList;
import java.util.List;

public class UserInfoCache {
	private static UserInfoCache instance = null;
	private Context context;
	
	private UserServiceAddons userApi = null;
	DoctorProfile doctorInfo = null;
	List<DoctorInfoCallback> doctorInfoCallbacks = new ArrayList<UserInfoCache.DoctorInfoCallback>();
	boolean doctorInfoLoading = false;
	
	private RoomApi roomApi = null;
	Room roomInfo = null;
	List<RoomInfoCallback> roomInfoCallbacks = new ArrayList<RoomInfoCallback>();
	boolean roomInfoLoading = false;
	
	/**
	 * The first caller's context is kept for all later prefs access; contexts passed later are
	 * ignored.
	 */
	public static synchronized UserInfoCache getInstance(Context context) {
		if (instance == null) {
			instance = new UserInfoCache();
			instance.context = context;
		}
		return instance;
	}
	
	public DoctorProfile getDoctorInfo() {
		if (doctorInfo == null) {
			// 取缓存
			DoctorProfile info = (DoctorProfile)loadFromPrefs("DoctorIdentifyInfo", DoctorProfile.class);
			
			if (info != null) {
				doctorInfo = info;
			} else {
				// 发起加载
				requestDoctorInfo(null);
			}
		}
		
		return doctorInfo;
	}
	
	public Room getRoomInfo() {
		if (roomInfo == null) {
			Room info = (Room)loadFromPrefs("RoomInfo", Room.class);
			if (info != null) {
				roomInfo = info;
			} else {
				requestRoomInfo(null);
			}
		}
		
		return roomInfo;
	}
	
	public void requestDoctorInfo(DoctorInfoCallback callback) {
		synchronized (doctorInfoCallbacks) {
			if (callback != null) {
				doctorInfoCallbacks.add(callback);
			}
			// A load already in flight will serve this callback, so no second request is sent.
			if (doctorInfoLoading) {
				return;
			}
			doctorInfoLoading = true;
		}
		if (userApi == null) {
			userApi = new UserServiceAddons();
		}
		
		userApi.queryUserInfo(new DoctorInfoLoader(this));
	}

	public void requestRoomInfo(RoomInfoCallback callback) {
		synchronized (roomInfoCallbacks) {
			if (callback != null) {
				roomInfoCallbacks.add(callback);
			}
			if (roomInfoLoading) {
				return;
			}
			roomInfoLoading  = true;
		}
		
		if (roomApi == null) {
			roomApi = new RoomApi();
		}
		
		roomApi.listDepts(new RoomInfoLoader(this));
	}
	
	void saveToPrefs(String key, Object value) {
		try {
			String json = new Gson().toJson(value);
			// Each key gets its own preferences file holding one entry under "object".
			SharedPreferences.Editor editor = this.context.getSharedPreferences(key,	Context.MODE_PRIVATE).edit();
			// An empty result is stored as an empty string, which loadFromPrefs treats as nothing
			// stored.
			if (!TextUtils.isEmpty(json)) {
				editor.putString("object", json);
			} else {
				editor.putString("object", "");
			}
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Object loadFromPrefs(String key, Class<?> clazz) {
		try {
			Object info = null;
			String json = this.context.getSharedPreferences(key, Context.MODE_PRIVATE).getString("object", "");
			if (!TextUtils.isEmpty(json)) {
				info = new Gson().fromJson(json, clazz);
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public interface DoctorInfoCallback {
		public void onDoctorInfo(DoctorProfile info);
	}
	
	public interface RoomInfoCallback {
		public void onRoomInfo(Room info);
	}
	
}
