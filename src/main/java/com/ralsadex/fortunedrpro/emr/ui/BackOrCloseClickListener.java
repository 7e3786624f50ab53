package com.ralsadex.fortunedrpro.emr.ui;

import android.view.View;

/**
 * Pops the fragment back stack, or finishes the activity when the stack is empty.
 */
class BackOrCloseClickListener implements View.OnClickListener {

    final RecordDetailFragment owner;

    BackOrCloseClickListener(RecordDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * Needs the fragment to be attached, because getActivity() is dereferenced. Only the platform
     * FragmentManager's back stack is counted, so one entry pops and zero closes the activity.
     */
    public void onClick(View v) {
        if (owner.getActivity().getFragmentManager().getBackStackEntryCount() > 0) {
            owner.getActivity().getFragmentManager().popBackStack();
        } else {
            owner.getActivity().finish();
        }
    }
}
