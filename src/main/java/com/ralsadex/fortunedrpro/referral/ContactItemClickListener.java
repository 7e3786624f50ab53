/*
 * Handles a tap on a person in the selection list. If the fragment has a non-empty userId, it
 * shows a progress indicator and sends a referral request for that person's patientId, which
 * SendResultCallback completes. With no userId, it returns the person to the calling activity as
 * OUTPERSON with RESULT_OK and closes it.
 */
package com.ralsadex.fortunedrpro.referral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.contacts.sortlistview.PersonAdapter;
import com.ralsadex.fortunedrpro.contacts.sortlistview.SortPersonItem;
import com.ralsadex.mhs.android.tools.StringUtil;

class ContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ReferredSelectPersonFragment fragment;

    ContactItemClickListener(ReferredSelectPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        SortPersonItem sortpersonitem = (SortPersonItem) ((PersonAdapter) adapterview.getAdapter()).getItem(position);
        // A tap that resolves to no item is ignored.
        if (sortpersonitem != null)
            if (StringUtil.isNotEmpty(fragment.userId)) {
                fragment.showProgressIconFrg(fragment.getActivity(), R.id.vbody, false);
                // The StringBuilder turns the numeric patientId into the string the request takes,
                // and the callback keeps the tapped person for the result.
                fragment.referredService.requestReferral(fragment.userId, (new StringBuilder()).append(sortpersonitem.getPerson().patientId).toString(), "", "", null, null, new SendResultCallback(this, sortpersonitem));
            } else {
                Intent intent = new Intent();
                intent.putExtra("OUTPERSON", sortpersonitem.getPerson());
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getActivity().finish();
            }
    }
}
