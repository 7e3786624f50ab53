/*
 * Supplies the three tab fragments by position. The consult and chat-record fragments are created
 * directly, while position 0, or any other position, gets the case-file fragment built by
 * reflection. The tab constants also serve as page indexes for ChatFragmentV2's selectedTab.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentCompat;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class ChatPagerAdapter extends FragmentStatePagerAdapter {

    public static final int TAB_COUNTS = 3;

    public static final int TAB_CASE_FILE = 0;

    public static final int TAB_CONSULT = 1;

    public static final int TAB_CHAT_REC = 2;

    public ChatPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int postion) {
        Fragment fragment = null;
        
        switch (postion) {
            
            case TAB_CONSULT:
                fragment = new DoctorChatFragment();
                break;
                
            case TAB_CHAT_REC:
                fragment = new ChatRecordFragment();
                break;

            // Reflection calls the constructor that takes a boolean, passing true; if the class is
            // missing or construction fails, getItem returns null.
            default:
                try{
					Class<?> cls = Class.forName("com.ralsadex.fortunedrpro.emr.ui.EMRLaunchFrg");
					Constructor<?> c = cls.getConstructor(boolean.class);
					fragment = (Fragment) c.newInstance(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNTS;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// A null object is skipped; otherwise the fragment's menu visibility and user-visible hint
    	// are both set to true.
    	Fragment f = (Fragment) object;
    	if (f != null) {
    		FragmentCompat.setMenuVisibility(f, true);
    		FragmentCompat.setUserVisibleHint(f, true);
    	}
    }
}
