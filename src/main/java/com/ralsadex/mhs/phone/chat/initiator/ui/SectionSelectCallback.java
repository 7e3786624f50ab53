/*
 * Receives the department chosen in SectionSelectDialog and writes its name and id into
 * ConversationSendFragment, where submit requires the id to be above zero.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.ralsadex.mhs.phone.chat.initiator.section.SectionSelectDialog;

class SectionSelectCallback implements SectionSelectDialog.SectionSelectListener {
    final ConversationSendFragment fragment;

    SectionSelectCallback(ConversationSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSectionSelected(SectionSelectDialog dialog, long id, String name) {
        fragment.section.setText(name);
        fragment.sectionId = id;
    }
}
