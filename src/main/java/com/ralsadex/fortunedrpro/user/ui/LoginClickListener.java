/*
 * Routes the login page's clicks. The login button submits the entered credentials, while the
 * register and forgot-password links each open a WrapperActivity that hosts the matching fragment
 * class.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

class LoginClickListener implements View.OnClickListener{
    final LoginFragment loginFragment;

    LoginClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vLoginBtn) {
            String username = loginFragment.usernameField.getText().toString();
            String password = loginFragment.passwordField.getText().toString();

            // If either field is empty the click does nothing and shows no message. Otherwise the
            // progress dialog is shown, and LoginResultCallback later dismisses it and acts on the
            // result.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                loginFragment.showProgressDialog();
                loginFragment.userMgr.login(username, password,
                        new LoginResultCallback(this));
            }

        } else if (id == R.id.vRegister) {
            Intent intent = new Intent(loginFragment.getActivity(), WrapperActivity.class);
            // WrapperActivity receives the fragment class to host under ParamKeys.CLASS_KEY.
            intent.putExtra(ParamKeys.CLASS_KEY, RegisterFragment.class);
            loginFragment.startActivity(intent);

        } else if (id == R.id.vForgotPwd) {
            Intent intent = new Intent(loginFragment.getActivity(), WrapperActivity.class);
            intent.putExtra(ParamKeys.CLASS_KEY, ForgotPasswordFragment.class);
            loginFragment.startActivity(intent);

        }
    }
}
