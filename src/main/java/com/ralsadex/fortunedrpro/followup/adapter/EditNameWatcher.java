/*
 * Only afterTextChanged acts, and it overwrites the FollowUpItem's name with the whole current
 * text of holder.messageEdit. The bean and holder are fixed at construction.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

/**
 * Copies the edited name into the bean.
 */
class EditNameWatcher implements TextWatcher {
    final FollowUpAdapter adapter;
    final FollowUpItem bean;
    final FollowUpAdapter.ViewHolder holder;

    EditNameWatcher(FollowUpAdapter followUpAdapter, FollowUpItem followUpItem, FollowUpAdapter.ViewHolder viewHolder) {
        this.adapter = followUpAdapter;
        this.bean = followUpItem;
        this.holder = viewHolder;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than the Editable s, so the whole text is stored, not just
        // the changed part.
        this.bean.name = this.holder.messageEdit.getText().toString();
    }
}
