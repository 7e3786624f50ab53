/*
 * Login page. It inflates the layout, gets the UserMgr singleton for the application context, and
 * wires its fields and buttons to shared listeners. Touching either text field schedules a delayed
 * scroll toward the bottom of the scroll view. Clicks go to LoginClickListener, and the back key
 * shows the head icon again.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.user.v2.mgr.UserMgr;

public class LoginFragment extends PhoneBaseFragment {
    EditText usernameField;
    EditText passwordField;
    ScrollView scrollView;
    private Button loginButton;
    private View registerView;
    private View forgotPwdView;
    private ImageView headIcon;

    /**
     * Set in onCreateView before the views are wired, so it exists before any login click can
     * reach it.
     */
    UserMgr userMgr = null;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed the
     * fragment.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.frg_user_login,container,false);
        initUserMgr();
        initViews(viewRoot);
        return viewRoot;
    }

    private void initUserMgr() {
        userMgr = UserMgr.getInstance(getActivity().getApplicationContext());
    }

    private void initViews(View rootView) {
        headIcon = (ImageView)rootView.findViewById(R.id.vHeadIcon);
        scrollView = (ScrollView)rootView.findViewById(R.id.scrollView1);
        usernameField = (EditText)rootView.findViewById(R.id.vUsername);
        usernameField.setOnTouchListener(touchListener);
        passwordField = (EditText)rootView.findViewById(R.id.vPassword);
        passwordField.setOnTouchListener(touchListener);

        loginButton = (Button)rootView.findViewById(R.id.vLoginBtn);
        loginButton.setOnClickListener(clickListener);
        registerView = rootView.findViewById(R.id.vRegister);
        registerView.setOnClickListener(clickListener);
        forgotPwdView = rootView.findViewById(R.id.vForgotPwd);
        forgotPwdView.setOnClickListener(clickListener);
    }

    /**
     * Both listeners are built in field initialisers, before onCreateView runs, and each holds
     * this fragment.
     */
    private View.OnTouchListener touchListener = new LoginTouchListener(this);
    private View.OnClickListener clickListener = new LoginClickListener(this);

    /**
     * 拦截后退按键, 重新显示头像
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            headIcon.setVisibility(View.VISIBLE);
        }
        // The key is still passed to the superclass, so showing the icon does not consume the back
        // press.
        return super.onKeyDown(keyCode, event);
    }

    final void scrollToLoginArea() {
        // ScrollRunnable reads the scroll view height 300 ms after the touch, once the touch has
        // been handled. Repeated touches each post their own scroll.
        handler.postDelayed(new ScrollRunnable(this), 300);
    }
}
