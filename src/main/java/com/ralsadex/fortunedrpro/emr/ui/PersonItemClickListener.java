/*
 * Turns a tap on the member grid into opening a record: it takes the PatientRecord at the tapped
 * position from the fragment's adapter and opens its detail by personId.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.emr.EmrModels;

class PersonItemClickListener implements AdapterView.OnItemClickListener
{
    final EMRRecordsFrg owner;

    PersonItemClickListener(EMRRecordsFrg owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	// The row id comes from the adapter's getItemId; ids of -1 or lower are ignored.
    	if(id > -1){
    		EmrModels.PatientRecord r = (EmrModels.PatientRecord) owner.adapter.getItem(position);
    		if(r != null){
    			owner.openPersonDetail(r.personId.intValue());
    		}
    	}
    }
}
