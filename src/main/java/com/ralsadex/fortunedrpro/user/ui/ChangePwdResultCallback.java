/*
 * Handles the server reply to a password change. It always closes the progress dialog first. On
 * code 200 it records the new password in the LoginInfo captured at save time and finishes the
 * activity. Codes 10113 and 10125 get their own toasts, and any other code goes to ErrorUtils.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.UserService;
import com.ralsadex.user.v2.bean.LoginInfo;

class ChangePwdResultCallback implements UserService.ChangePasswordCallback {
    final LoginInfo loginInfo;
    final String newPwd;
    final ChangePwdSaveListener parent;

    ChangePwdResultCallback(ChangePwdSaveListener saveListener, LoginInfo loginInfo, String pwd)
    {
        parent = saveListener;
        this.loginInfo = loginInfo;
        newPwd = pwd;
    }

	@Override
	public void onResult(Integer code) {
		parent.fragment.dismissProgressDialog();
		if (code == 200) {
			ToastUtils.showLongToast(parent.fragment.mContext, "修改密码成功");
			// Writes to the LoginInfo object that the save listener fetched from UserMgr when save
			// was pressed.
			loginInfo.password = newPwd;
			parent.fragment.getActivity().finish();
		}
		else if (code == 10113) {
			ToastUtils.showLongToast(parent.fragment.mContext, "原密码错误");
		} 
		else if (code == 10125) {
			ToastUtils.showLongToast(parent.fragment.mContext, "不能修改成原密码");
		} 
		else {
			//操作失败
			ErrorUtils.showError(parent.fragment.mContext, code);
		}
	}

}
