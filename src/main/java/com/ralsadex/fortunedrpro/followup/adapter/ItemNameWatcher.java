/*
 * Text watcher that keeps a FollowUpItem's name equal to its row's message field after every edit;
 * the other two callbacks do nothing.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralsadex.fortunedrpro.followup.bean.FollowUpItem;

class ItemNameWatcher implements TextWatcher {
    final FollowUpEditAdapter owner;
    final FollowUpItem item;
    final FollowUpEditAdapter.ViewHolder holder;

    ItemNameWatcher(FollowUpEditAdapter owner, FollowUpItem item, FollowUpEditAdapter.ViewHolder holder) {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the holder's EditText rather than s. In FollowUpEditAdapter the watcher is
        // registered on that same holder's msgEdit, so both give the same text.
        item.name = holder.msgEdit.getText().toString();
    }
}
