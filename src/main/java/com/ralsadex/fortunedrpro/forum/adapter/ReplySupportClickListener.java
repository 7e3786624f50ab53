/*
 * Sends a support for the reply row whose support label was clicked, after a login check through
 * the adapter's presenter. It finds the row from the replyTopic tag, stores it as the current item
 * and calls supportReply, whose callback updates the label.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.user.ui.LoginChecker;

class ReplySupportClickListener implements View.OnClickListener{
    final BoardReplyAdapter adapter;
    final BoardReplyAdapter.BoardReplyViewHolder holder;

    ReplySupportClickListener(BoardReplyAdapter currentAdapter, BoardReplyAdapter.BoardReplyViewHolder replyHolder){
        adapter = currentAdapter;
        holder = replyHolder;
    }
    @Override
    public void onClick(View view) {
        // checkLogin gets the presenter and true. A false result ends the click without sending a
        // request.
        if (!LoginChecker.checkLogin(adapter.presenter, true)) {
            return;
        }
        // A null or empty list ends the click before the tag lookup.
        if (adapter.items == null || adapter.items.size() <= 0) {
            return;
        }
        // The position comes from the tag written on the latest bind, so a recycled row supports
        // its current reply.
        adapter.currentItem = adapter.items.get((Integer) holder.replyTopic.getTag());
        adapter.supportReply(holder, adapter.currentItem);
    }
}
