package com.ralsadex.fortunedrpro.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 腾讯微信回调
 */
public class WXEntryActivity extends WXCallbackActivity {
	
}
