/*
 * Picks and caches the skin resource source for the signed-in user and applies it to widgets.
 * getSkin is the single entry point: it chooses "skinpink" or "skinmanly" from the user's remember
 * flag and reuses the cached SkinResources when the name matches. It drops a skin that is
 * unavailable and registers SkinChangeReceiver once, so logins and logouts force a rebuild.
 * Getters fall back to a default resource, and apply methods swallow exceptions, when no skin is
 * found or a step throws.
 */
package com.ralsadex.mhs.phone.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheelView;
import com.ralsadex.mhs.phone.view.wheelview.WheelColorAdapter;
import com.ralsadex.mhs.phone.view.wheelview.WheelViewAdapter;
import com.ralsadex.user.v2.svc.UserServiceConstants;

/** 皮肤管理
 *  */
public class SkinManager {
	
    /**
     * Package-private so SkinChangeReceiver can clear it; apart from that it is written only
     * inside the synchronized getSkin.
     */
    static SkinResourceSource currentSkin = null;
    
    /**
     * 取得当前皮肤对象<br>
     * 根据当前登录用户选择皮肤，无用户或皮肤无效时返回null<br>
     */
    public static synchronized SkinResourceSource getSkin(Context ctx){
    	
    	// Skins apply only when the running package is com.ralsadex.mhs.phone. Any other package clears
    	// the cache and always gets null.
    	if ( "com.ralsadex.mhs.phone".equalsIgnoreCase(ctx.getPackageName()) ){
    		UserInfo userInfo = UserSession.getCurrentUser();
    		// With no user, this returns null but leaves any cached skin in place and registers no
    		// receiver.
    		if ( userInfo == null ) return null;
    		
    			// A remember value of false maps to "skinpink" and true maps to "skinmanly". A
    			// cached skin with the wanted name is returned at once, skipping the availability
    			// check and receiver registration below.
    			if ( ! userInfo.remember ) { 
    				// The cast relies on the cache holding a SkinResources, which holds because
    				// that is the only type getSkin stores.
    				if ( currentSkin != null && "skinpink".equalsIgnoreCase(((SkinResources)currentSkin).getSkinName()) ) return currentSkin;
    				currentSkin = new SkinResources(ctx, "skinpink"); 
    			}
    			else { 
    				if ( currentSkin != null && "skinmanly".equalsIgnoreCase(((SkinResources)currentSkin).getSkinName()) ) return currentSkin;
    				currentSkin = new SkinResources(ctx, "skinmanly"); 
    			}
    	} else {
    		currentSkin = null;
    	}
    	
    	// 如果无效则返回null
    	if ( currentSkin != null && ! currentSkin.isAvailable() ){
    		// An unavailable skin is discarded, so the next call constructs it again.
    		currentSkin = null;
    	}
    	
    	// 检测是否已注册换肤刷新广播，如果没有则注册
    	if ( currentSkin != null ) {
    		// Reached only with a freshly built skin, since the cached paths return earlier.
    		registerSkinReceiver(ctx);
    	}
    	
        return currentSkin;
    }
    
    /**
     * 换肤刷新广播监听器<br>
     * 当登录/注销/换用户时，需要取消当前皮肤源<br>
     */
    private static BroadcastReceiver skinReceiver = null;
    
    /**
     * 注册换肤刷新广播监听器<br>
     */
    private static void registerSkinReceiver(Context ctx){
    	// Registers just once, with the first context that reaches here; later contexts are not
    	// registered.
    	if ( skinReceiver == null && ctx != null ){
        	skinReceiver = new SkinChangeReceiver();
        	
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UserServiceConstants.loginEndAction);
            intentFilter.addAction(UserServiceConstants.logoutEndAction);
            intentFilter.addAction("com.ralsadex.mhs.phone.ACTION_LOGIN_STATUS_CHANGED");
            
            // The receiver reacts to each of the three actions above by rebuilding the skin for
            // the current user.
            ctx.registerReceiver(skinReceiver, intentFilter);
    	}
    }
    
    /**
     * 根据KEY返回皮肤颜色，失败时返回默认值
     * 
     * @param defResId 默认值
     */
	public static int getSkinColor(Context ctx, String skinKey, int defResId){
		try {
			// A null skin throws NullPointerException here, which the catch turns into the
			// default. The default is returned as is, so callers pass a color value rather than a
			// resource ID.
			return getSkin(ctx).getColorOrDefault(ctx, skinKey, defResId);
		} catch ( Exception e ) {
			return defResId;
		}
	}
	
    /**
     * 根据KEY返回皮肤图片，失败时返回默认资源
     * 
     * @param ctx Android界面上下文
     * @param skinKey 皮肤KEY
     * @param defResId 默认的资源ID
     */
	public static Drawable getSkinDrawable(Context ctx, String skinKey, int defResId){
		try {
			return getSkin(ctx).getDrawableOrDefault(ctx, skinKey, defResId);
		} catch ( Exception e ) {
			// The default is resolved from resources here, unlike in getSkinColor, which returns
			// its default unchanged.
			return ctx.getResources().getDrawable(defResId);
		}
	}
	
    /**
     * 根据KEY返回皮肤颜色列表，失败时返回默认资源
     * 
     * @param ctx Android界面上下文
     * @param skinKey 皮肤KEY
     * @param defResId 默认的资源ID
     */
	public static ColorStateList getSkinColorStateList(Context ctx, String skinKey, int defResId){
		try {
			// defResId is not passed to the skin; it is used only when this call throws.
			return getSkin(ctx).getColorStateList(ctx, skinKey);
		} catch ( Exception e ) {
			return ctx.getResources().getColorStateList(defResId);
		}
	}

	/**
	 * 应用皮肤-复选框
	 */
	public static void applyCheckBoxSkin(Context ctx, CheckBox checkBox){
		if ( checkBox == null || ctx == null ) return;
		// Exception, including the NullPointerException from a missing skin, and NoSuchMethodError
		// are both swallowed, which leaves the checkbox as it was.
		try {
			// 取得复选框的皮肤
			Drawable[] drawable = checkBox.getCompoundDrawables();	//获得CheckBox的相关状态
			// getCompoundDrawables returns left, top, right and bottom; only the left drawable is
			// replaced, and the other three are set back.
			drawable[0] = getSkin(ctx).getDrawable(ctx, "slc_comm_check_box");
			checkBox.setCompoundDrawablesWithIntrinsicBounds(drawable[0], drawable[1], drawable[2], drawable[3]);
		} catch ( Exception ignore ) {
		} catch ( NoSuchMethodError e3 ){
		}
	}

	/**
	 * 应用皮肤-单选框
	 */
	public static void applyRadioGroupSkin(Context ctx, RadioGroup container){
		if ( container == null || ctx == null ) return;
		try {
			// 取得复选框的皮肤
	        for ( int i=0; i<container.getChildCount(); ++i ){
	        	View v = container.getChildAt(i);
	        	
	        	// Only direct children are checked, so RadioButtons nested inside other layouts
	        	// keep their look.
	        	if ( v instanceof RadioButton ){
					((RadioButton)v).setButtonDrawable(getSkin(ctx).getDrawable(ctx, "slc_comm_check_box"));
	        	}
	        }
		} catch ( Exception e1 ) {
		} catch ( NoSuchMethodError e3 ){
		}
	}

	/**
	 * 应用皮肤-开关
	 */
	public static void applySwitchSkin(Context ctx, Switch switchView){
		if ( switchView == null || ctx == null ) return;
		try {
			switchView.setThumbDrawable(getSkin(ctx).getDrawable(ctx, "slc_comm_switch_thumb"));
			// Each drawable comes from its own getSkin call, so if the thumb succeeds and the
			// track throws, the new thumb stays.
			switchView.setTrackDrawable(getSkin(ctx).getDrawable(ctx, "slc_comm_switch_track"));
		} catch ( Exception ignore ) {
		} catch ( NoSuchMethodError e3 ){
		}
	}
	
	/**
	 * 应用皮肤-输入框
	 */
	public static void applyEditTextSkin(Context ctx, View exView){
		if ( exView == null || ctx == null ) return;
		try {
			// 取得边框的皮肤
			int padL = exView.getPaddingLeft();
			int padT = exView.getPaddingTop();
			int padR = exView.getPaddingRight();
			int padB = exView.getPaddingBottom();
			// Padding is saved first and restored afterwards because setting a background drawable
			// can replace the view's padding with the drawable's own.
			exView.setBackgroundDrawable(getSkin(ctx).getDrawable(ctx, "slc_genic_edittext"));
			exView.setPadding(padL, padT, padR, padB);
		} catch ( Exception ignore ) {
		} catch ( NoSuchMethodError e3 ){
		}
	}
	
	/**
	 * 应用皮肤-主色按钮
	 */
	public static void applyMasterColorSdSkin(Context ctx, View exView){
		if ( ctx == null || exView == null ) return;
		try {
			// 取得边框的皮肤
			int padL = exView.getPaddingLeft();
			int padT = exView.getPaddingTop();
			int padR = exView.getPaddingRight();
			int padB = exView.getPaddingBottom();
			// Differs from applyMasterColorSkin only in the skin key used.
			exView.setBackgroundDrawable(getSkin(ctx).getDrawable(ctx, "slc_master_color_btn_sd_bg"));
			exView.setPadding(padL, padT, padR, padB);
		} catch ( Exception ignore ) {
		} catch ( NoSuchMethodError e3 ){
		}
	}
	
	/**
	 * 应用皮肤-主色按钮
	 */
	public static void applyMasterColorSkin(Context ctx, View exView){
		if ( ctx == null || exView == null ) return;
		try {
			// 取得边框的皮肤
			int padL = exView.getPaddingLeft();
			int padT = exView.getPaddingTop();
			int padR = exView.getPaddingRight();
			int padB = exView.getPaddingBottom();
			exView.setBackgroundDrawable(getSkin(ctx).getDrawable(ctx, "slc_master_color_btn_bg"));
			exView.setPadding(padL, padT, padR, padB);
		} catch ( Exception ignore ) {
		} catch ( NoSuchMethodError e3 ){
		}
	}
	
	/**
	 * 应用皮肤-下拉框
	 */
	public static void applyDropdownSkin(Context ctx, View exView){
		if ( exView == null || ctx == null ) return;
		try {
			// 取得边框的皮肤
			int padL = exView.getPaddingLeft();
			int padT = exView.getPaddingTop();
			int padR = exView.getPaddingRight();
			int padB = exView.getPaddingBottom();
			// Uses the same padding save-and-restore as applyEditTextSkin, with the dropdown key.
			exView.setBackgroundDrawable(getSkin(ctx).getDrawable(ctx, "slc_genic_dropdown_box"));
			exView.setPadding(padL, padT, padR, padB);
		} catch ( Exception ignore ) {
		} catch ( NoSuchMethodError e3 ){
		}
	}
	
	/**
	 * 应用皮肤到滚轮控件
	 * @param exView 自定义控件<code>AbstractWheelView</code>
	 */
	public static void applyWheelViewSkin(Context ctx, AbstractWheelView exView){
		if ( exView == null || ctx == null ) return;
		try {
			
			// The fallback is the title_bar_bg resource resolved to a color value, matching
			// getSkinColor's color-valued default.
			int mainColor = getSkinColor(ctx, "title_bar_bg", ctx.getResources().getColor(R.color.title_bar_bg));
			
			// 分割线及适配器使用主色
			exView.setmSelectionDivider(new ColorDrawable(mainColor));
			// With no skin the fallback color is still applied, so this method changes the view
			// even when the other apply methods would leave it alone.
			WheelViewAdapter adapter = exView.getViewAdapter();
			// Text color is set only for WheelColorAdapter; other adapters keep their own color
			// while the divider still changes.
			if ( adapter instanceof WheelColorAdapter )
				((WheelColorAdapter)adapter).setTextColor(mainColor);
		} catch ( Exception ignore ) {
		} catch ( NoSuchMethodError e3 ){
		}
	}
	

	/** The chat page's name for applyMasterColorSkin on its panel. */
	public static void paintPanel(Context ctx, View panel) {
		applyMasterColorSkin(ctx, panel);
	}
}
