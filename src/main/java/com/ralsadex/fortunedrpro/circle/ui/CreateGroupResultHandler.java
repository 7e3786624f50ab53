/*
 * Receives the server's answer to the create-group request made by MassSendClickListener. The
 * selection screen is dismissed and closed first, whatever the outcome. On code 200 with a
 * non-null group and member list, the group is copied into the messaging model, stored through
 * ImDao, and its chat is opened. Any other outcome just shows a failure toast.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import java.sql.SQLException;

import com.jalroza.consultantionsdk.model.GroupInfo;
import com.jalroza.im.database.ImDao;
import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;

class CreateGroupResultHandler implements ForumService.CreateGroupCallback {
    final MassSendClickListener clickListener;

    CreateGroupResultHandler(MassSendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Integer resultCode, GroupInfo group) {
        clickListener.fragment.dismissProgressIconFrg();
        clickListener.fragment.getActivity().finish();
        if (resultCode == 200 && group != null && group.memberVoList != null) {
            // 创建群成功
            ToastUtils.showLongToast(clickListener.fragment.mContext, "创建成功");
            com.jalroza.messaging.model.GroupInfo groupInfo;
            groupInfo = new com.jalroza.messaging.model.GroupInfo();
            groupInfo.name = group.name;
            groupInfo.memberVoList = group.memberVoList;
            groupInfo.id = group.id;
            groupInfo.memberCount = group.memberCount;
            groupInfo.pushGroupId = group.pushGroupId;
            groupInfo.creatorId = group.creatorId;
            try {
                ImDao.getInstance().insertGroup(groupInfo);
            } catch (SQLException throwable) {
                // A database failure is only logged, so the chat still opens even when the local
                // copy was not stored.
                MhsLog.errorWithThrowable(clickListener.fragment.TAG, "", throwable);
            }
            if (clickListener.fragment.loginInfo != null) {
                // 启动群消息窗口
                DoctorNavigator.startGroupChat(clickListener.fragment, group.name + "(" + group.memberCount + ")", group.pushGroupId, 13);
            }
        } else {
            ToastUtils.showLongToast(clickListener.fragment.mContext, "创建失败");
        }
    }
}
