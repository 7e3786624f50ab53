/*
 * Clears the red error colouring from a text input as soon as it gains focus, and does nothing on
 * focus loss. The cast means it may only be registered on EditText views.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;
import android.widget.EditText;

class FocusChangeListener implements View.OnFocusChangeListener {

    final private UserVerifyProFragment fragment;

    FocusChangeListener(UserVerifyProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            fragment.clearErrorEdit((EditText)v);
        }
    }
}
