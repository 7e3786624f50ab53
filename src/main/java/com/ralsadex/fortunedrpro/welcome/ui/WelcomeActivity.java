/*
 * Splash screen. onCreate shows act_welcome and starts PushManager with the value
 * PushUtils.getMetaData gives for "api_key"; any exception there is printed and dropped. It then
 * posts a WelcomeNavigateTask for one second later. That task calls navigateNext, which reads
 * FirstTime from the "guide" ConfigStore, defaulting to true when it is unset. It opens
 * GuideActivity on a first launch and MainActivity otherwise, finishing the splash either way.
 */
package com.ralsadex.fortunedrpro.welcome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.ralsadex.fortunedrpro.MainActivity;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.push.PushUtils;
import com.ralsadex.mhs.phone.e.ConfigStore;

public class WelcomeActivity extends Activity {

  ImageView logoView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_welcome);

    //baidu push
    try {
      PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaData(this, "api_key"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // navigate onward after a short delay
    new Handler().postDelayed(new WelcomeNavigateTask(this), 1000L);
  }

  final void navigateNext() {
      ConfigStore cs= new ConfigStore(this,"guide");
      cs.loadFromPrefs();
      boolean firstTime=cs.getBoolean("FirstTime",true);
    if(firstTime){
      Intent intent = new Intent(this, GuideActivity.class);
      startActivity(intent);
      finish();
    } else {
      startActivity(new Intent(this, MainActivity.class));
      finish();
    }
  }
}
