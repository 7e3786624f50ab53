/*
 * Opens the reply input for a reply row when its reply view is clicked. It finds the row from the
 * replyTopic tag, stores it as the adapter's current item and passes that reply to the presenter's
 * showReplyInput.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumTopicListFragment;
import com.ralsadex.fortunedrpro.user.ui.LoginChecker;

class ReplyTopicClickListener implements View.OnClickListener{
    final BoardReplyAdapter adapter;
    final BoardReplyAdapter.BoardReplyViewHolder holder;

    ReplyTopicClickListener(BoardReplyAdapter currentAdapter, BoardReplyAdapter.BoardReplyViewHolder replyHolder){

        adapter = currentAdapter;
        holder = replyHolder;
    }
    @Override
    public void onClick(View view) {
        // 是否登录
        if (!LoginChecker.checkLogin(adapter.presenter, true) && !ForumTopicListFragment.isNicknameSet(adapter.context)) {
            // Reached only when the login check is false and isNicknameSet is also false. Because
            // of the &&, isNicknameSet runs only after a failed login check.
            return;
        }
        // A null or empty list ends the click before the tag lookup.
        if (adapter.items == null || adapter.items.size() <= 0) {
            return;
        }
        adapter.currentItem = adapter.items.get((Integer) holder.replyTopic.getTag());
        // The presenter receives the reply object itself, not its position.
        adapter.presenter.showReplyInput(adapter.currentItem);
    }
}
