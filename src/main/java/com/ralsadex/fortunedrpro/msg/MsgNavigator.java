/*
 * Opens the message pages, each hosted in WrapperActivity. The Fragment class to show is passed
 * under ParamKeys.CLASS_KEY. Some pages get extra values: the detail page gets the selected
 * history item under "MSG", the search page gets "TYPE", and the consultation list gets "TYPE",
 * "patientId" and "patientName". The receiving fragments must read these same keys;
 * PatientSearchFragment reads "TYPE" with a default of 0. Every method starts the activity from
 * the given fragment, so that fragment must be attached to an activity.
 */
package com.ralsadex.fortunedrpro.msg;

import android.app.Fragment;
import android.content.Intent;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

/**
 * 消息相关页面导航工具类
 *
 */
public class MsgNavigator
{
	/**
     * 启动包装页，显示指定的 Fragment
     */
    private static void launchWrapper( Fragment fragment, Class<?> fragmentClazz )
    {
        Intent intent = new Intent( fragment.getActivity(), WrapperActivity.class );
        intent.putExtra( ParamKeys.CLASS_KEY, fragmentClazz );
        fragment.startActivity( intent );
    }

    public static void openMassSend( Fragment fragment )
    {
        launchWrapper( fragment, MassMsgFragment.class );
    }

    public static void openMassHistory( Fragment fragment )
    {
        launchWrapper( fragment, MassSendHistoryFragment.class );
    }
    
    public static void openMassDetail( Fragment fragment, MassMsgApi.MassGroupItem item )
    {
    	Intent intent = new Intent( fragment.getActivity(), WrapperActivity.class );
        intent.putExtra( ParamKeys.CLASS_KEY, HistoryDetailFragment.class );
        // Passed as a Serializable extra, so the detail page gets its own copy rather than the
        // list's object.
        intent.putExtra("MSG", item);
        fragment.startActivity( intent );
    }

    public static void openSearch(Fragment fragment, int type) {
        Intent intent = new Intent( fragment.getActivity(), WrapperActivity.class );
        intent.putExtra( ParamKeys.CLASS_KEY, PatientSearchFragment.class );
        intent.putExtra("TYPE", type);
        fragment.startActivity( intent );
    }

    /**
     * Called from the search results with type 0 or 1, plus the chosen user's id and nickname.
     */
    public static void openPatientSelect(Fragment fragment, int type, long patientId, String patientName) {
        Intent intent = new Intent( fragment.getActivity(), WrapperActivity.class );
        intent.putExtra( ParamKeys.CLASS_KEY, ConsultListFragment.class );
        intent.putExtra("TYPE", type);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientName", patientName);
        fragment.startActivity( intent );
    }
    
    public static void openWaitPage(Fragment fragment) {
    	launchWrapper( fragment, WaitFragment.class );
    }
}
