/*
 * Passes the member list of a loaded discussion group to a MembersCallback.
 */
package com.ralsadex.mhs.phone.chat.initiator.consultation;

import com.jalroza.consultantionsdk.model.DiscussGroup;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

final class MemberListCallback implements ResultListener
{
    final ConsultationHelper.MembersCallback membersCallback;

    MemberListCallback(ConsultationHelper.MembersCallback callback)
    {
        this.membersCallback = callback;
    }

    @Override
    public void onResult(int result, ResultData data)
    {
        // Any other result code, null data or a null callback produces no call, so a waiting
        // caller hears nothing on failure.
        if ((200 == result) && (data != null) && (membersCallback != null))
        {
            DiscussGroup discuss = (DiscussGroup)data;

            membersCallback.onMembersLoaded(discuss.memberVoList);
        }
    }
}
