package com.ralsadex.mhs.phone.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat pay result screen. The pay screens waiting for a WeChat answer register their handler here;
 * an answer is passed to them as message 8988 with the WeChat error code in arg1.
 */
public class WXPayEntryActivity extends Activity {

    private static final List<Handler> handlers = new ArrayList<Handler>();

    public static synchronized void register(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregister(Handler handler) {
        handlers.remove(handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No WeChat answer comes with this start (the WeChat SDK is not in the build).
        finish();
    }
}
