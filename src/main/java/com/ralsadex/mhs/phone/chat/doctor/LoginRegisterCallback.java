/*
 * Records the SDK registration result on the login service. Code 200 sets sdkRegistered to 2 and
 * releases SecondaryCcpManager; any other code resets it to 0.
 */
package com.ralsadex.mhs.phone.chat.doctor;

import com.jalroza.consultantionsdk.im.SecondaryCcpManager;
import com.jalroza.consultantionsdk.callback.CodeCallback;
import com.ralsadex.mhs.android.tools.MhsLog;

class LoginRegisterCallback implements CodeCallback {
	final ChatLoginService owner;

	LoginRegisterCallback(ChatLoginService owner) {
		this.owner = owner;
	}

	@Override
	public void onCodeReceived(int code) {
		MhsLog.error("ChatLoginService", "医生版注册容联SDK结果:code=" + code);
		if (code == 200) {
			owner.sdkRegistered = 2;
			SecondaryCcpManager.getInstance(owner.context).release();
		} else {
			owner.sdkRegistered = 0;
		}
	}

}
