/*
 * Stand-in for UMeng's share SDK (com.umeng.socialize), which cannot be had: the screen WeChat
 * calls back into. No WeChat answer reaches it here, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
