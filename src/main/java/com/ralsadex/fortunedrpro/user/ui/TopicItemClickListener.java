/*
 * Opens the topic detail page for a tapped topic favorite, building a PostInfo from the
 * ThreadSummary at that position because the navigator takes a PostInfo.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final MyFavoritesActivity activity;

    TopicItemClickListener(MyFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A null list or an out-of-range position means the tap is ignored.
        if (activity.infoFavorites != null && position < activity.infoFavorites.size()) {
            ThreadSummary summary = activity.infoFavorites.get(position);
            PostInfo postDetail = new PostInfo();
            // Most fields copy across under the same name; the thread id goes to tid, the title to
            // subject, the description to message and the thread date to dateline.
            postDetail.setPid(summary.getPid());
            postDetail.setSubject(summary.getTitle());
            postDetail.setAuthor(summary.getAuthor());
            postDetail.setMessage(summary.getDescription());
            postDetail.setTid(summary.getId());
            postDetail.setAuthorid(summary.getAuthorId());
            postDetail.setInvisible(summary.getInvisible());
            postDetail.setImages(summary.getImages());
            postDetail.setHeadPortrait(summary.getHeadPortrait());
            postDetail.setDateline(summary.getThreadDate());
            postDetail.setRecommendAdd(summary.getRecommendAdd());
            postDetail.setReplies(summary.getReplies());
            postDetail.setFid(summary.getFid());
            postDetail.setViews(summary.getViews());
            com.ralsadex.fortunedrpro.doctorforum.ForumNavigator.openTopicDetail(activity, postDetail);
        }
    }
}
