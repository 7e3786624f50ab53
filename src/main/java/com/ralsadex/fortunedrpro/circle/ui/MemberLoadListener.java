/*
 * Handles the member lookup reply started by MemberLoader2. It treats the result as a MemberInfo,
 * stores it in the local IM database, then passes it to the caller's callback along with the
 * loader's session.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.jalroza.im.database.ImDao;
import com.jalroza.messaging.model.MemberInfo;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class MemberLoadListener implements ResultListener {

    final MemberLoader2 loader;

    final MemberLoader2.MemberLoadCallback callback;

    MemberLoadListener(MemberLoader2 loader, MemberLoader2.MemberLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

	@Override
	public void onResult(int resultCode, ResultData msg) {//成员信息
		MemberInfo memberInfo = (MemberInfo) msg;
        if (memberInfo != null) {
            try {
                // Saved before the callback runs; if saving throws, the callback is skipped and
                // the exception is only printed.
                ImDao.getInstance().saveMember(memberInfo);
                if (callback != null) {
                    callback.onMembersLoaded(loader.session, memberInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
