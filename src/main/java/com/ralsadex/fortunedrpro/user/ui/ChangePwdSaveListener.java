/*
 * Save-button handler: it reads the three fields and stops if the fragment's checkInput rejects
 * them. Otherwise it shows a progress dialog and calls changePassword with a
 * ChangePwdResultCallback that holds the current login info and the new password.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.mgr.UserMgr;

class ChangePwdSaveListener implements android.view.View.OnClickListener {
    final ChangePwdFragment fragment;

    ChangePwdSaveListener(ChangePwdFragment editfragment) {
        fragment = editfragment;
    }

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		// Clicks from any view other than the save button are ignored.
		if (viewid == R.id.save_btn) {
			LoginInfo _user = UserMgr.getInstance(fragment.mContext).getLoginInfo();
			String oldPw = fragment.oldPwdEdit.getText().toString();
			String newPw = fragment.newPwdEdit.getText().toString();
			String confirmPw = fragment.confirmPwdEdit.getText().toString();
			
			if (!fragment.checkInput(oldPw, newPw, confirmPw)) {
				return;
			}
			fragment.showProgressDialog();
			fragment.pwdApi.changePassword("", oldPw, newPw, new ChangePwdResultCallback(this, _user, newPw));
		}
	}

}
