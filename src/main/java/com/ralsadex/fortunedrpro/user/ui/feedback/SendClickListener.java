/*
 * When text is present, sends the editor's text and images through FeedbackWorker, clears the
 * form, optionally reopens the feedback list and closes the editor.
 */
package com.ralsadex.fortunedrpro.user.ui.feedback;

import android.text.TextUtils;
import android.view.View;

class SendClickListener implements View.OnClickListener {
    final FeedbackEditFragment fragment;

    SendClickListener(FeedbackEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasInput()) {
            // 直接删掉最后一个“add_image_item”
            fragment.selectedImages.remove("add_image_item");

            // 将数据写入本地数据库，并尝试上传
            FeedbackWorker worker = FeedbackWorker.getInstance(fragment.getActivity());
            // The "add_image_item" entry, if present, was removed first so it isn't sent as a
            // path. sendFeedback reads the text and joins the list at once, so clearInputs can
            // empty them afterwards.
            worker.sendFeedback(fragment.inputEdit.getText().toString(), fragment.selectedImages);
            // 清空所有的数据，包括图片也要清空
            fragment.clearInputs();

            // 判断是否需要返回建议列表
            if (!TextUtils.isEmpty(fragment.replyId)) {
                // Happens only when the editor started with a reply id. openFeedbackList still
                // checks login before starting the list.
                FeedbackNavigator.openFeedbackList(fragment);
            }

            // finish it
            fragment.getActivity().finish();
        }
    }
}
