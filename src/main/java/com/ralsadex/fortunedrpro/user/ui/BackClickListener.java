/*
 * Closes the host activity when the header's left button is clicked, which leaves the registration
 * screen without submitting anything.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final RegisterFragment fragment;

    BackClickListener(RegisterFragment fragtment)
    {
        this.fragment = fragtment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
