/*
 * Slide-in panel listing quick-reply texts, parsed from a JSON string array in the user's config.
 * Tapping an entry hands its text to the listener registered through show. The context, the
 * listener and a shown flag live in static fields shared by every instance, so show must run
 * before the fragment's view is created. Touching the panel's root view calls hide, which pops the
 * back stack.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.user.v2.mgr.UserMgr;

public class FastReplyFragment extends Fragment {
	
	public interface OnReplySelectedListener
	{
	    public void onReplySelected( String reply );
	};
	
	private ListView  listView;
	String[] replies;
	private View rootView;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
	    super.onCreate( savedInstanceState );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState )
	{
	    rootView = inflater.inflate( R.layout.frg_clinic_fast_reply, container, false );
		rootView.setOnTouchListener( new TouchDismissListener2(this) );
		loadReplies();
		return rootView;
	}
	
	private void loadReplies()
	{
	    listView = (ListView)rootView.findViewById( R.id.listView );
	    // appContext is the static context stored by show; it is null if the fragment is created
	    // any other way.
	    String customReply = UserMgr.getInstance( appContext ).getConfigInfo().customReply;
	    Gson gson = new Gson();
	    if( StringUtil.isNotEmpty( customReply ) )
	    {
	        // A config value such as ["OK","Later"] yields two entries. An empty config leaves
	        // replies null, which becomes an empty array below so the adapter always gets an
	        // array.
	        replies = gson.fromJson( customReply, String[].class );
	    }
	    if( replies == null )
	    {
	        replies = new String[0];
	    }
	    
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>( appContext, R.layout.item_list_fast_reply, replies );
	    
	    listView.setAdapter( adapter );
	    listView.setOnItemClickListener( new ReplyItemClickListener(this) );
	}
	
	private static final String fragmentTag = "FastReplyFragment";
	
	/**
	 * These static fields outlive any single fragment instance, and each call to show overwrites
	 * them.
	 */
	private static Context appContext;
	private static boolean replyShown = false;
	static OnReplySelectedListener replyListener = null;
	public static void show( Activity activity, int container, OnReplySelectedListener replyListener2 )
    {
        appContext = activity;
        replyListener = replyListener2;
        addFragment( activity, container );
    }
	
	private static void addFragment( Activity activity,int container )
	{
		FastReplyFragment fragment = new FastReplyFragment();
		FragmentManager fgtMgr = activity.getFragmentManager();
		FragmentTransaction fgtTrans = fgtMgr.beginTransaction();
		fgtTrans.setCustomAnimations(
		        R.animator.fragment_slide_enter, R.animator.fragment_slide_exit,
		        R.animator.fragment_slide_enter, R.animator.fragment_slide_exit );
		fgtTrans.add( container, fragment );
		// Adding to the back stack is what lets hide, or the back key, remove the panel with
		// popBackStack.
		fgtTrans.addToBackStack( null );
		fgtTrans.commit();
		// The flag is set as soon as the transaction is committed, before the fragment is actually
		// attached.
		replyShown = true;
	}
	
	public static void hide(Activity activity)
	{
	    // popBackStack removes the most recent back stack entry, which is this panel's only if
	    // nothing was pushed after it.
	    activity.getFragmentManager().popBackStack();
		replyShown = false;
	}
	
	public static boolean isShowing()
	{
		return replyShown;
	}
}
