/*
 * Back button of the title bar: a click finishes the hosting activity, which closes the whole
 * verification screen.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    private final UserVerifyProFragment fragment;

    FinishClickListener2(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
