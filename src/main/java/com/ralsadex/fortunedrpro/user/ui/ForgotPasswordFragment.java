/*
 * Runs the forgot-password screen: the user enters an account name, asks for a verification code,
 * then submits the code with the new password typed twice. ForgotPasswordClickListener reads the
 * package-visible input fields and drives the flow. A code request goes through checkUsername, and
 * CheckUsernameCallback then calls sendCode. Submission calls validatePassword before the reset
 * request is sent.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.android.tools.RegexUtils;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.UserService;

/**
 * 忘记密码
 *
 */
public class ForgotPasswordFragment extends PhoneBaseFragment {
	// 业务接口
	UserService api;
	// 页面元素
	EditText usernameInput;
	EditText vcodeInput;
	private View sendCodeButton;
	EditText password1Input;
	EditText password2Input;
	private Button submitButton;
	// 事件
	private View.OnClickListener clickListener = new ForgotPasswordClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_user_forgot_pwd,container,false);
		this.initApi();
		this.initViews(view);
		return view;
	}

	private void initApi() {
		api = new UserService(this.getActivity());
	}

	private void initViews(View view) {
		this.initTitleBar(view);
		usernameInput = (EditText)view.findViewById(R.id.vUsername);
		vcodeInput = (EditText)view.findViewById(R.id.vCode);
		sendCodeButton = view.findViewById(R.id.vSendCode);
		sendCodeButton.setOnClickListener(clickListener);
		password1Input = (EditText)view.findViewById(R.id.vPassword1);
		password2Input = (EditText)view.findViewById(R.id.vPassword2);
		submitButton = (Button)view.findViewById(R.id.vSubmit);
		submitButton.setOnClickListener(clickListener);
	}

	private void initTitleBar(View view) {
		HeaderBar header = new HeaderBar( view );
		header.setMiddleTextRes( R.string.uc_forgot_pwd_title );
		header.setRightLayoutVisible( false );
		header.setLeftClickListener( new ForgotPasswordBackListener(this) );
	}

	/**
	 * Shows a progress dialog that both code callbacks close; a name that passes the phone-number
	 * check goes to the phone code request, and any other name is treated as an email address.
	 */
	void sendCode( String username ) {
		this.showProgressDialog();
		if ( ValidationUtils.isPhoneNumber(username) ) {
			api.sendPhoneVerifyCode( username, new SendCodeCallback(this) );
		} else {
			// 如果发送的不是电话号码，则按照email账号处理
			api.sendEmailVerifyCode( username, new SendCodeAltCallback(this) );
		}
	}

	/**
	 * No progress dialog is shown here; the username is handed to the callback, so the code goes
	 * to the name that was checked.
	 */
	void checkUsername( String username ) {
		api.checkAccountExists( username, new CheckUsernameCallback(this,username) );
	}

	/**
	 * Shows the message for the first failing rule and returns false. The rules are checked in
	 * this order: empty, mismatch, length outside 6 to 20 inclusive, then the RegexUtils.PASSWORD
	 * pattern. For example, "abc12" entered twice fails on length, while "abcdef" and "abcdeg"
	 * fail on mismatch before length is checked.
	 */
	final boolean validatePassword( String pwd1, String pwd2 ) {
		boolean flag = false;
		if ( TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2) ) {
			this.showToast( R.string.uc_error_pwd_empty );
		} else if ( !pwd1.equals(pwd2) ) {
			this.showToast( R.string.uc_error_pwd_not_equals );
		} else if ( pwd1.length() < 6 || pwd1.length() > 20 ) {
			this.showToast( R.string.uc_error_pwd_length );
		} else if ( !RegexUtils.matches(RegexUtils.PASSWORD, pwd1)  ) {
			this.showToast( R.string.uc_error_pwd_charset );
		} else {
			flag = true;
		}
		return flag;
	}

}
