/*
 * Change-password screen with three password fields and a save button. The save button's
 * ChangePwdSaveListener reads the fields, runs checkInput and sends the request through pwdApi.
 * ChangePwdResultCallback then handles the server reply. The fields, checkInput and pwdApi are
 * package-visible for those two classes.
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
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.http.UserService;

public class ChangePwdFragment extends PhoneBaseFragment {
	/**
	 * Read directly by the save listener when the button is pressed.
	 */
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	private Button saveBtn;
	
	/** 网络请求接口 */
	UserService pwdApi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_user_center_change_pw, container, false);
		initViews(view);
		initApi();
		return view;
	}
	
	/**
	 * 初始化网络接口
	 */
	private void initApi() {
		pwdApi = new UserService(mContext);
	}
	
	private void initViews(View view) {
		saveBtn = (Button)view.findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(saveClickListener);
		oldPwdEdit = (EditText)view.findViewById(R.id.oldpwd_text);
		newPwdEdit = (EditText)view.findViewById(R.id.newpwd1_text);
		confirmPwdEdit = (EditText)view.findViewById(R.id.newpwd2_text);
		
		HeaderBar header = new HeaderBar(view);
		header.setMiddleText("修改密码");
		header.setLeftLayoutVisible(true);
		header.setRightLayoutVisible(false);
		header.setLeftClickListener(new ChangePwdBackListener(this));
	}

	/**
	 * Checks run in order and stop at the first failure, showing one toast for it. For example,
	 * "abc12" typed into both new fields passes the empty and equality checks and fails the length
	 * check at 5 characters.
	 */
	final boolean checkInput(String oldPw, String newPw, String confirmPw) {
		boolean result = true;

		if (TextUtils.isEmpty(oldPw)) {
			result = false;
			ToastUtils.showLongToast(mContext, "原始密码不能为空");
		}
		else if (TextUtils.isEmpty(newPw) || TextUtils.isEmpty(confirmPw)) {
			result = false;
			ToastUtils.showLongToast(mContext, "新密码不能为空");
		}
		else if (!newPw.equals(confirmPw)) {
			result = false;
			ToastUtils.showLongToast(mContext, "新密码不相等");
		}
		else if (newPw.length() < 6 || newPw.length() > 20) {
			result = false;
			ToastUtils.showLongToast(mContext, "密码码长度不符合要求(6-20)");
		}
		else if( !RegexUtils.matches(RegexUtils.PASSWORD, newPw)){
			result = false;
			ToastUtils.showLongToast(mContext, "新密码包含非法字符");
		}
		
		return result;
	}
	
	/**
	 * Created at field initialisation, before initViews attaches it to the save button.
	 */
	private View.OnClickListener saveClickListener = new ChangePwdSaveListener(this);
}
