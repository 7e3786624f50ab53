/*
 * On each touch event of a text field, requests the delayed scroll to the login area. Returning
 * false lets the field handle the touch as usual.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener{
    final LoginFragment loginFragment;

    LoginTouchListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        loginFragment.scrollToLoginArea();
        return false;
    }
}
