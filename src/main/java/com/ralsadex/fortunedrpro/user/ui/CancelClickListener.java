package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TextEditFragment owner;

    @Override
    public void onClick(final View view) {
        // Result code 0 equals Activity.RESULT_CANCELED, so the caller receives no content.
        this.owner.getActivity().setResult(0);
        this.owner.getActivity().finish();
    }

    CancelClickListener(final TextEditFragment owner) {
        this.owner = owner;
    }
}
