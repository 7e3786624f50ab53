/*
 * Fills TopicReplyFragment's comment list from a first-page result. On a 200 response with a
 * non-null list, it stores the list, wraps it in a new CommentListAdapter, shows the list view and
 * puts the server's total in the title bar.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.forum.adapter.CommentListAdapter;
import com.ralsadex.fortunedrpro.circle.json.ForumService;
import com.ralsadex.fortunedrpro.doctorforum.bean.Article;

import java.util.List;

class CommentListCallback2 implements ForumService.CommentListListener
{
    final TopicReplyFragment fragment;

    CommentListCallback2(TopicReplyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer response, List<Article> list, String totalSize)
    {
        if (response == 200)
        {
            if (list == null)
            {
                return;
            }

            // Reopens paging so the scroll listener can fetch later pages into this same list
            // object, which the new adapter also holds.
            fragment.canLoadMore = true;
            fragment.comments = list;
            fragment.commentListView.setVisibility(View.VISIBLE);
            fragment.commentAdapter = new CommentListAdapter(
                    fragment.mContext, fragment.comments, totalSize);
            fragment.commentListView.setAdapter(fragment.commentAdapter);
            fragment.titleBar.setMiddleText("全部评论(" + totalSize + ")");

        }

    }
}
