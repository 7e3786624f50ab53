/*
 * Handles the member load started by EMRLaunchFrg.loadAuthEMRPersonList. On a result it puts the
 * list fragment into the container and removes the progress fragment. When the network is
 * unavailable it removes the progress fragment and shows a toast: connection-failed for type 0,
 * slow-network for any other type.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.f.NetworkTask;

class LaunchFrgCallback implements NetworkTask.NetworkListener
{
    final EMRLaunchFrg owner;

    LaunchFrgCallback(EMRLaunchFrg owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(Object... result)
    {
        // Swaps the list into the container and ignores the result values, which the list fragment
        // fetches for itself.
        owner.switchToShowPersonPage();
        owner.dismissProgressFrg();        
    }

    @Override
    public void onNetworkUnavailable(int type)
    {
        owner.dismissProgressFrg();
        if (type == 0)
            owner.toastMsg = Toast.makeText(owner.mContext, owner.mContext.getString(R.string.toast_network_conn_failed), Toast.LENGTH_SHORT);
        else
            owner.toastMsg = Toast.makeText(owner.mContext, owner.mContext.getString(R.string.toast_network_speed_is_slow), Toast.LENGTH_SHORT);
        owner.toastMsg.show();        
    }
    
}
