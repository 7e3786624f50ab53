/*
 * Receives the quick-reply choice from FastReplyFragment. A non-empty reply is sent at once as a
 * text message and the panel closes; an empty choice leaves the panel open.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.android.tools.StringUtil;

class PathSelectCallback implements FastReplyFragment.OnReplySelectedListener {
    final ChatClickListener parent;

    PathSelectCallback(ChatClickListener caller) {
        this.parent = caller;
    }

    /**
     * 快速回复，选中后直接发送
     * @param s 选中的回复内容
     */
    @Override
    public void onReplySelected(String s) {
        if (StringUtil.isNotEmpty(s)) {
            parent.chat.sendMessage(ChatBaseFragment.TYPE_TEXT, s);
            FastReplyFragment.hide(parent.chat.getActivity());
        }
    }
}
