/*
 * Finishes a consultation submission started by ConversationSendFragment.requestConsult. On code
 * 200 the returned id names a folder under the consult directory. Each compressed picture is
 * copied there and its temp copy deleted. The new paths are recorded with the question, member and
 * department in a local consultation before the chat opens. Any other outcome dismisses the
 * progress dialog and shows an error for the code.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.android.tools.FileNames;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.chat.initiator.consultation.ConsultationHelper;
import com.ralsadex.mhs.phone.chat.ui.ChatNavigator;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.http.bean.IdEntity;

import java.io.File;

class SubmitCallback implements ResultListener {
    final ConversationSendFragment fragment;
    final String content;

    SubmitCallback(ConversationSendFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onResult(int ret, ResultData datas) {
        if (200 == ret && datas != null) {
            IdEntity entity = (IdEntity) datas;

            String path = StoragePaths.getConsultDir() + "/" + entity.id + "/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Files are named by the consult id, with a suffix from the second one on: for id 42
            // and three pictures they become 42/42, 42/42_1 and 42/42_2 under the consult
            // directory.
            String destPath = path + entity.id;
            int index = 0;
            StringBuilder builder = null;
            String dest = null;
            for (String src : fragment.uploadedPaths) {
                // move file to consult dir, make src file as dest.
                if (index > 0) {
                    dest = destPath + "_" + index;
                } else {
                    dest = destPath;
                }

                // The comma-joined list of new paths is passed on, and it stays null when no
                // pictures were sent.
                if (builder == null) {
                    builder = new StringBuilder(dest);
                } else {
                    builder.append(",").append(dest);
                }
                FileNames.copyFile(src, dest);

                // delete tree.
                FileNames.deleteTree(src);

                index++;
            }

            UserInfo userInfo = UserSession.getCurrentUser(fragment.mContext);
            ConsultationHelper.createConsultation(entity.id, content, fragment.selectedMember.sex, fragment.selectedMember.age, fragment.sectionId,
                    fragment.section.getText().toString(), userInfo.userId,
                    fragment.selectedMember.serverId.longValue(),
                    fragment.authenticated ? 1 : 0,
                    builder != null ? builder.toString() : null);

            fragment.dismissProgressDialog();

            // Redirects to the new conversation, opens the chat list, then closes the send screen.
            ChatNavigator.redirectToConversation(fragment.mContext, entity.id, content);

            ChatNavigator.openChatList(fragment.mContext);
            fragment.getActivity().finish();

        } else {
            fragment.dismissProgressDialog();
            ErrorUtils.showError(fragment.mContext, ret);
        }
    }
}
