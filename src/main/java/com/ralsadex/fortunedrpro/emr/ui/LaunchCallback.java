/*
 * Handles the member load started by EMRLaunchAct.loadAuthorizedPersons. On a result it shows the
 * record list and closes the progress dialog. When the network is unavailable it closes the dialog
 * and shows a toast: the connection-failed message for type 0, the slow-network message for any
 * other type.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.f.NetworkTask;

class LaunchCallback implements NetworkTask.NetworkListener
{
    final EMRLaunchAct owner;

    LaunchCallback(EMRLaunchAct owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(Object... result)
    {
        // The result values are not read; EMRRecordsFrg requests its own list when it resumes.
        owner.showRecordList();
        owner.progressHelper.dismiss();        
    }

    @Override
    public void onNetworkUnavailable(int type)
    {
        owner.progressHelper.dismiss();
        if (type == 0)
            owner.toastMsg = Toast.makeText(owner.context, owner.context.getString(R.string.toast_network_conn_failed), Toast.LENGTH_SHORT);
        else
            owner.toastMsg = Toast.makeText(owner.context, owner.context.getString(R.string.toast_network_speed_is_slow), Toast.LENGTH_SHORT);
        owner.toastMsg.show();        
    }
    
}
