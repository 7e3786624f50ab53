/*
 * Finishes the activity hosting the given SelectPersonFragment when the bound view, the header's
 * left button there, is clicked.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
    final SelectPersonFragment fragment;

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }

    CloseClickListener(SelectPersonFragment selectpersonfragment) {
        fragment = selectpersonfragment;
    }
}
