/*
 * Opens the news detail for a clicked reply row. It reads the position from the clicked view's
 * tag, looks up that reply, and builds a NewsItem with the reply's id, title and comment count for
 * ForumNavigator.openNewsDetail.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;

class ReplyClickListener implements View.OnClickListener{
    final ReplyAdapter adapter;

    ReplyClickListener(ReplyAdapter currentAdapter){
        adapter = currentAdapter;
    }
    @Override
    public void onClick(View view) {
        // The tag is set by ReplyAdapter.getView, and a view without an Integer tag would fail
        // this cast.
        int pos = (Integer) view.getTag();
        adapter.currentReply = adapter.replies.get(pos);
        NewsItem item = new NewsItem();
        // newsId and commentCount are strings. Non-numeric text throws NumberFormatException, and
        // nothing is opened.
        item.id = Long.parseLong(adapter.currentReply.newsId);
        item.title = adapter.currentReply.title;
        item.commentCount = Integer.parseInt(adapter.currentReply.commentCount);

        ForumNavigator.openNewsDetail(adapter.context, item);
    }
}
