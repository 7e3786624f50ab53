/*
 * Reacts to a posted comment: on code 200 it toasts success, clears the input and the shown list,
 * and reloads the first page through loadComments.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.circle.json.ForumService;

class CommentSubmitCallback implements ForumService.CommentListener
{
    final TopicReplyFragment fragment;

    CommentSubmitCallback(TopicReplyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer code, int result)
    {
        if (code == 200)
        {
            Toast.makeText(fragment.getActivity(), "评论成功", Toast.LENGTH_SHORT)
                    .show();
            // Paging stays blocked until CommentListCallback2 reopens it, so a scroll cannot
            // append to the list while it is being refilled.
            fragment.noMoreComments = false;
            fragment.canLoadMore = false;
            fragment.commentEdit.setText("");
            fragment.comments.clear();
            fragment.commentAdapter.notifyDataSetChanged();
            fragment.loadComments();
        }
    }
}
