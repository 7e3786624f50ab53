/*
 * Opens the detail screen of the post behind a tapped reply row by copying the reply's fields into
 * a new PostInfo and passing it to ForumNavigator.openNewsDetail.
 */
package com.ralsadex.fortunedrpro.forum.adapter;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.ForumNavigator;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

class ReplyClickListener2 implements View.OnClickListener {
    final ForumReplyAdapter adapter;

    ReplyClickListener2(ForumReplyAdapter forumReplyAdapter) {
        adapter = forumReplyAdapter;
    }

    public void onClick(View v) {
        int position;

        // v is the title layout, and its tag is the row position that ForumReplyAdapter.getView
        // sets on each bind.
        position = ((Integer) v.getTag()).intValue();
        adapter.currentReply = adapter.replies.get(position);

        PostInfo postInfo = new PostInfo();
        postInfo.setSubject(adapter.currentReply.subject);
        postInfo.setAuthor(adapter.currentReply.author);
        postInfo.setMessage(adapter.currentReply.message);
        // The numeric fields are parsed with Integer.parseInt, so a null or non-numeric value
        // throws NumberFormatException and the detail screen is not opened.
        postInfo.setTid(Integer.parseInt(adapter.currentReply.tid));
        postInfo.setAuthorid(Integer.parseInt(adapter.currentReply.authorid));
        postInfo.setInvisible(Integer.parseInt(adapter.currentReply.invisible));
        postInfo.setImages(adapter.currentReply.images);
        postInfo.setHeadPortrait(adapter.currentReply.headPortrait);

        postInfo.setDateline(Integer.parseInt(adapter.currentReply.dateline));
        postInfo.setRecommendAdd(Integer
                .parseInt(adapter.currentReply.recommendAdd));

        postInfo.setReplies(Integer.parseInt(adapter.currentReply.replies));
        postInfo.setFid(Integer.parseInt(adapter.currentReply.fid));
        postInfo.setPid(Integer.parseInt(adapter.currentReply.pid));
        postInfo.setViews(Integer.parseInt(adapter.currentReply.views));
        ForumNavigator.openNewsDetail(adapter.context, postInfo);

    }
}
