package com.ralsadex.fortunedrpro.emr.ui;

import android.view.View;
import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;
import com.ralsadex.mhs.phone.f.NetworkTask;

import java.util.List;

/**
 * Applies the member list from HealthRecordSync to EMRRecordsFrg. The first result element is cast
 * to a list of PatientRecord: a non-null list is shown in the grid, and null swaps in the empty
 * view. A null or empty result array changes nothing. Network failures show a toast
 * (connection-failed for type 0, slow-network otherwise) and leave the grid as it was.
 */
class RecordsLoadCallback implements NetworkTask.NetworkListener
{
    final EMRRecordsFrg owner;

    RecordsLoadCallback(EMRRecordsFrg owner)
    {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object... result)
    {
        if (result != null && (result.length > 0)){
        	// Unchecked cast; a first element of any other type throws ClassCastException at this
        	// line.
        	List<EmrModels.PatientRecord> data = (List<EmrModels.PatientRecord>)result[0];
			if(data != null){
				owner.gridView.setVisibility(View.VISIBLE);
				owner.emptyView.setVisibility(View.GONE);
				owner.adapter.setPersons(data);
				// Tells the grid to redraw with the new list.
				owner.adapter.notifyDataSetChanged();
			}else{
				owner.gridView.setVisibility(View.GONE);
				owner.emptyView.setVisibility(View.VISIBLE);
			}
        	
        	
        }
    }

    @Override
    public void onNetworkUnavailable(int type)
    {
        if (type == 0)
            owner.toastMsg = Toast.makeText(owner.mContext, owner.mContext.getString(R.string.toast_network_conn_failed), Toast.LENGTH_SHORT);
        else
            owner.toastMsg = Toast.makeText(owner.mContext, owner.mContext.getString(R.string.toast_network_speed_is_slow), Toast.LENGTH_SHORT);
        owner.toastMsg.show();        
    }
    
}
