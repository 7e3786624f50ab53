/*
 * Handles the login outcome by first dismissing the progress dialog that the click listener
 * opened, then acting on the code.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.user.v2.mgr.ResultCallback;

class LoginResultCallback implements ResultCallback{
    final LoginClickListener clickListener;

    LoginResultCallback(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(int result) {
        clickListener.loginFragment.dismissProgressDialog();
        // A result of 200 closes the login activity and 404 shows a network error toast. Every
        // other code is reported with the wrong-password toast.
        if (result == 200){
            clickListener.loginFragment.getActivity().finish();
        }else if (result == 404){
            Toast.makeText(clickListener.loginFragment.getActivity(), R.string.uc_error_network, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(clickListener.loginFragment.getActivity(), R.string.uc_login_error_pwd, Toast.LENGTH_SHORT).show();
        }
    }
}
