/*
 * Opens a health record screen for a tapped diagnosis row. It reads the row's Collaborator from
 * the search fragment's list and starts WrapperActivity with that entry's id and the
 * EMRHealthRecordFrg class as extras.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

class DiseaseItemClickListener implements AdapterView.OnItemClickListener {
    final DiseaseSearchFragment fragment;

    DiseaseItemClickListener(DiseaseSearchFragment diseasesearchfragment)
    {
        super();
        fragment = diseasesearchfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        // position indexes fragment.diseases, the same list the callback gave the adapter. Only
        // ids above 0 open a screen.
        if(fragment.diseases.get(position) != null && fragment.diseases.get(position).id > 0L)
        {
            Bundle bundle = new Bundle();
            // The id is sent as a decimal string under cure_id, so an id of 42 becomes "42".
            bundle.putString("cure_id", "" + fragment.diseases.get(position).id);
            Intent intent = new Intent(fragment.mContext, WrapperActivity.class);
            intent.putExtra(ParamKeys.CLASS_KEY, EMRHealthRecordFrg.class);
            intent.putExtras(bundle);
            // The activity is started from the fragment's stored mContext, not from the clicked
            // view.
            fragment.mContext.startActivity(intent);
        }
    }
}
