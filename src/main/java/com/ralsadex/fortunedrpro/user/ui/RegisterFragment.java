/*
 * Builds the doctor registration screen and shares its input widgets and services with the click
 * and callback classes in this package. onCreateView inflates the layout, creates both service
 * objects, then finds the views and wires them to one RegisterClickListener. Clicks read the
 * package-private inputs and call back into sendVerifyCode and validatePassword. Every network
 * request opens a progress dialog, and the matching result callback closes it.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HeaderBar;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.android.tools.RegexUtils;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.UserService;

public class RegisterFragment extends PhoneBaseFragment
{
	/**
	 * Package-private so RegisterClickListener can read them. They stay null until initViews runs.
	 */
	EditText usernameInput;
	EditText verifyCodeInput;
	EditText password1Input;
	EditText password2Input;
	EditText referralCodeInput;
	CheckBox agreeCheckBox;

	private TextView licenseView;

	private Button registerButton;

	private Button getVerifyCodeButton;

	/**
	 * Used only for sending verification codes, while userService performs the registration
	 * itself.
	 */
	private UserService apiClient = null;

	UserServiceAddons userService = null;

	/**
	 * Created along with the fragment, before any view exists. This works because the listener
	 * touches fragment fields only when a click arrives.
	 */
	private View.OnClickListener clickListener = new RegisterClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frg_user_register, container, false);
		
		// Runs on every view creation, so a recreated view gets fresh service objects.
		initServices();
		initViews(view);
		
		return view;
	}
	
	private void initServices()
	{
		apiClient = new UserService(getActivity());
		userService = new UserServiceAddons();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(View view)
	{
		initTitleBar(view);
		
		licenseView = (TextView) view.findViewById(R.id.vLicense);
		licenseView.setOnClickListener(clickListener);
		// Underlines the license text so it reads as a link.
		licenseView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		usernameInput = (EditText) view.findViewById(R.id.vUsername);
		verifyCodeInput = (EditText) view.findViewById(R.id.vVerifyCode);
		password1Input = (EditText) view.findViewById(R.id.vPassword1);
		password2Input = (EditText) view.findViewById(R.id.vPassword2);
		referralCodeInput = (EditText) view.findViewById(R.id.vReferralCode);

		agreeCheckBox = (CheckBox) view.findViewById(R.id.vAgree);

		registerButton = (Button) view.findViewById(R.id.vRegisterBtn);
		registerButton.setOnClickListener(clickListener);

		getVerifyCodeButton = (Button) view.findViewById(R.id.vGetVerifyCode);
		getVerifyCodeButton.setOnClickListener(clickListener);
	}

	private void initTitleBar(View view)
	{
		HeaderBar header = new HeaderBar(view);
		header.setMiddleTextRes(R.string.uc_register_title);
		header.setRightLayoutVisible(false);

		header.setLeftClickListener(new BackClickListener(this));
	}

	/**
	 * 发送验证码
	 * 
	 * @param vName 用户名
	 */
	void sendVerifyCode(String vName)
	{
		// Shown before either request. Both result callbacks dismiss it.
		showProgressDialog();
		// 根据用户名格式选择不同的请求接口
		if (ValidationUtils.isValid(vName))
		{
			// An email code is requested when ValidationUtils.isValid accepts the name, and
			// VerifyCodeSendCallback reports the result.
			apiClient.sendEmailCode(vName, new VerifyCodeSendCallback(this));
		}
		else
		{
			// Any other name gets a mobile code, and VerifyCodeResendCallback reports the result.
			apiClient.sendMobileCode(vName, new VerifyCodeResendCallback(this));
		}
	}

	  /**
     * 校验密码
     * 
     * @param pwd1 密码
     * @param pwd2 确认密码
     * @return 密码是否有效
     */
    final boolean validatePassword(String pwd1, String pwd2)
    {
        // 1. 判断是否输入
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2))
        {// empty
            showToast(R.string.uc_error_pwd_empty);
        }
        else if (!pwd1.equals(pwd2))
        {// not equals
            // Mismatch is checked before length, so "abc" against "abd" reports a mismatch rather
            // than a length error.
            showToast(R.string.uc_error_pwd_not_equals);
        }
        else if (pwd1.length() < 6 || pwd1.length() > 20)
        {
            // The bounds are inclusive. "abc12" (5 characters) fails here, while "abc123" (6
            // characters) goes on to the charset check.
            showToast(R.string.uc_error_pwd_length);
        }
        else if (!RegexUtils.matches(RegexUtils.PASSWORD, pwd1))
        {// 密码中有非法字符
            showToast(R.string.uc_error_pwd_charset);
        }
        else
        {// ok
            return true;
        }
        // Reached from every failing branch, each of which has already shown its toast, so callers
        // act only on the boolean.
        return false;
    }
    
}
